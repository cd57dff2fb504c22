/*
 * Shows the signed-in user's saved addresses in a list and lets the user add, edit, delete or set
 * a default one through server requests. onCreate binds the views and starts the GET that fills
 * takeLst and builds the TakeAdapter, and this activity is the adapter's doCallback. Tapping a row
 * opens a bottom sheet whose delete and edit buttons carry that row's position on to the requests.
 * The add button opens an empty form. Each request sends AppConstant.TOKEN as the Authorization
 * header and treats a JSON State of "1" as success; on success it updates the adapter in place and
 * otherwise shows the server's Message.
 */
package com.midelin.finance.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.midelin.finance.R;
import com.midelin.finance.adapter.TakeAdapter;
import com.midelin.finance.common.AppConstant;
import com.midelin.finance.entity.TokeInfo;
import com.midelin.finance.utils.StringUtils;
import com.midelin.finance.utils.ToastUtils;
import com.midelin.finance.utils.Xutils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoActivity extends BaseActivity implements TakeAdapter.doCallback{

    /**
     * Log tag used by every Log.v call in this activity.
     */
    String TAG = "PersonalInfoActivity";
    private ListView takeListView;
    private Button addTake;
    /**
     * takeAdapter and takeLst stay null until the first address load succeeds. Edit, delete and
     * default act on a shown row; an add before that loads the list again.
     */
    private TakeAdapter takeAdapter;
    /**
     * Holds the most recently opened bottom sheet, so dimissPopDialog can close it from any of its
     * buttons; each showBottomPop call replaces it.
     */
    Dialog popDialog;
    /**
     * Parsed from the load response and handed to the adapter when it is built. Delete, edit and
     * setDefault use a ListView position as an index into this list to read AddressId and
     * IsDefault, so it must stay in step with the rows shown.
     */
    private ArrayList<TokeInfo> takeLst;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_personal_info);
        // The views must be bound before initData and initListener run, because those use
        // takeListView and addTake.
        findViewById();
        initData();
        initListener();
        initTitleLayout();
    }

    /**
     * mTitleLeftIbtn and mTitleMiddleTv are inherited from BaseActivity; this sets the back icon
     * and the title text.
     */
    private void initTitleLayout() {
        mTitleLeftIbtn.setBackgroundResource(R.drawable.back_btn);
        mTitleMiddleTv.setText("个人信息");
    }

    private void initListener() {
        addTake.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                showPopForAdd(R.layout.pop_addtake);
            }
        });
        // The position of the tapped row becomes the index that the bottom sheet, the edit form
        // and the requests all use.
        takeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showBottomPop(position);
            }
        });
    }

    /**
     * The only initial data is the address list, which is loaded asynchronously; the list stays
     * empty until the callback sets an adapter.
     */
    private void initData() {
        httpGetTakeLst();
    }
    /**
     * Posts a new address and, when State is "1", appends the returned record to the adapter. The
     * list is reloaded from the server only when it has not loaded yet.
     */
    private void httpAddTake(String name,String address,String phone) {
        Log.v(TAG, "==============="+phone+name+address);
        showLoading2("添加中");
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstant.TOKEN);
        params.addBodyParameter("TakeName", name);
        params.addBodyParameter("TakePhone", phone);
        params.addBodyParameter("TakeAddress", address);
        Xutils.loadData(HttpRequest.HttpMethod.POST, "https://api.service.example/api/account/AddAddress", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                dismissProgressDialog();
                String returnstr = response.result;
                Log.v(TAG, "returnstr  " + returnstr);
                if (TextUtils.isEmpty(returnstr)) {
                    ToastUtils.showToast(PersonalInfoActivity.this, "添加失败");
                    return;
                }
                // The response is parsed with org.json. getString throws JSONException when State,
                // Data or Message is absent, so a malformed reply lands in the catch and shows the
                // failure toast.
                try {
                    JSONObject json = new JSONObject(returnstr);
                    String result = json.getString("State");
                    // Only the exact string "1" counts as success. Any other State shows the
                    // server's Message; for example, a State of "0" with Message "x" toasts "x".
                    if (!StringUtils.isEmpty(result) && result.equals("1")) {
                        String data = json.getString("Data");
                        TokeInfo take = JSON.parseObject(data, TokeInfo.class);
                        if (takeAdapter == null) {
                            httpGetTakeLst();
                        } else {
                            takeAdapter.addTake(take);
                        }
                    } else {
                        ToastUtils.showToast(PersonalInfoActivity.this, json.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(PersonalInfoActivity.this, "添加失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissProgressDialog();
                Log.v(TAG, "arg1  " + msg);
                ToastUtils.showToast(PersonalInfoActivity.this, "添加失败");
            }
        });
    }
    /**
     * Posts the row's AddressId as "id". When State is "1" it removes the row at the same position
     * from the adapter; otherwise it toasts the Message or a failure text.
     */
    private void httpDeleteTake(final int position) {
        showLoading2("删除中");
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstant.TOKEN);
        // Appending "" turns the id into the string that addBodyParameter takes.
        params.addBodyParameter("id", takeLst.get(position).getAddressId()+"");
        Xutils.loadData(HttpRequest.HttpMethod.POST, "https://api.service.example/api/account/RemoveAddress", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                // Every callback path dismisses the loading dialog first, so it closes whether or
                // not the reply is usable.
                dismissProgressDialog();
                String returnstr = response.result;
                Log.v(TAG, "returnstr  " + returnstr);
                if (TextUtils.isEmpty(returnstr)) {
                    ToastUtils.showToast(PersonalInfoActivity.this, "删除失败");
                    return;
                }
                try {
                    JSONObject json = new JSONObject(returnstr);
                    String result = json.getString("State");
                    if (!StringUtils.isEmpty(result) && result.equals("1")) {
                        takeAdapter.removeTake(position);
                    } else {
                        ToastUtils.showToast(PersonalInfoActivity.this, json.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(PersonalInfoActivity.this, "删除失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissProgressDialog();
                Log.v(TAG, "arg1  " + msg);
                ToastUtils.showToast(PersonalInfoActivity.this, "删除失败");
            }
        });
    }
    /**
     * Sends the edited fields together with the record's AddressId and its IsDefault, so an edit
     * leaves the default as it was. On success, the server's copy of the record replaces the row
     * at the same position.
     */
    private void httpEditTake(String name,String address,String phone,final int position) {
        showLoading2("修改中");
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstant.TOKEN);
        params.addBodyParameter("AddressId", takeLst.get(position).getAddressId()+"");
        params.addBodyParameter("TakeName", name);
        params.addBodyParameter("TakePhone", phone);
        params.addBodyParameter("TakeAddress", address);
        params.addBodyParameter("IsDefault", takeLst.get(position).getIsDefault()+"");
        Xutils.loadData(HttpRequest.HttpMethod.POST, "https://api.service.example/api/account/ModifyAddress", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                dismissProgressDialog();
                String returnstr = response.result;
                Log.v(TAG, "returnstr  " + returnstr);
                if (TextUtils.isEmpty(returnstr)) {
                    ToastUtils.showToast(PersonalInfoActivity.this, "修改失败");
                    return;
                }
                try {
                    JSONObject json = new JSONObject(returnstr);
                    String result = json.getString("State");
                    if (!StringUtils.isEmpty(result) && result.equals("1")) {
                        String data = json.getString("Data");
                        TokeInfo take = JSON.parseObject(data, TokeInfo.class);
                        takeAdapter.replaceTake(take,position);
                    } else {
                        ToastUtils.showToast(PersonalInfoActivity.this, json.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(PersonalInfoActivity.this, "修改失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissProgressDialog();
                Log.v(TAG, "arg1  " + msg);
                ToastUtils.showToast(PersonalInfoActivity.this, "修改失败");
            }
        });
    }

    /**
     * Builds a wrap-content dialog from the given layout, which must contain the cancel, comfire,
     * takeName, takeAddress and takePhone ids. Confirming closes the dialog and posts the trimmed
     * field values; this code does no validation, so empty fields are sent as empty strings.
     */
    private void showPopForAdd(int resource) {
        
            View view = LayoutInflater.from(mContext).inflate(resource, null);
            final Dialog dialog = new Dialog(mContext, R.style.transparentFrameWindowStyle);
            dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.main_menu_animstyle);
            // These are the window's current attributes; the width and height set here take effect
            // when they are passed back through onWindowAttributesChanged before show.
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            TextView cancel = (TextView) view.findViewById(R.id.cancel);
            TextView comfire = (TextView) view.findViewById(R.id.comfire);

            final EditText takeName = (EditText) view.findViewById(R.id.takeName);
            final EditText takeAddress = (EditText) view.findViewById(R.id.takeAddress);
            final EditText takePhone = (EditText) view.findViewById(R.id.takePhone);
            comfire.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The form is dismissed before the request starts, so a failed add leaves no
                    // form to retry from and the user must reopen it.
                    dialog.dismiss();
                    String name = takeName.getText().toString().trim();
                    String address = takeAddress.getText().toString().trim();
                    String phone = takePhone.getText().toString().trim();
                    httpAddTake(name,address,phone);
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            
            dialog.onWindowAttributesChanged(wl);
            // A touch outside the form closes it without sending anything, the same as cancel.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    /**
     * Uses the same form as add (showBottomPop passes R.layout.pop_addtake), filled in from the
     * row in takeLst at position. Confirming sends the trimmed values with that position to
     * httpEditTake.
     */
    private void showPopForEdit(int resource,final int position) {
        
        View view = LayoutInflater.from(mContext).inflate(resource, null);
        final Dialog dialog = new Dialog(mContext, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView comfire = (TextView) view.findViewById(R.id.comfire);
        
        final EditText takeName = (EditText) view.findViewById(R.id.takeName);
        final EditText takeAddress = (EditText) view.findViewById(R.id.takeAddress);
        final EditText takePhone = (EditText) view.findViewById(R.id.takePhone);
        // The fields start with the stored values, so a field left untouched is sent back
        // unchanged.
        takeName.setText(takeLst.get(position).getTakeName());
        takeAddress.setText(takeLst.get(position).getTakeAddress());
        takePhone.setText(takeLst.get(position).getTakePhone());
        comfire.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String name = takeName.getText().toString().trim();
                String address = takeAddress.getText().toString().trim();
                String phone = takePhone.getText().toString().trim();
                httpEditTake(name,address,phone,position);
            }
        });
        
        cancel.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    /**
     * Opens a full-width sheet with delete, edit and cancel for the row at position. It is stored
     * in popDialog so that each button can close it through dimissPopDialog.
     */
    private void showBottomPop(final int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_delete_edit, null);
        popDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        popDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = popDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // x of 0 and a y offset equal to the display height push the sheet toward the bottom of
        // the screen; the width fills the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.FILL_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Button delete = (Button) view.findViewById(R.id.delete);
        Button edit = (Button) view.findViewById(R.id.edit);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        // A tap on the sheet's root view outside its buttons also closes it.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dimissPopDialog();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dimissPopDialog();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The sheet is closed before the delete request starts, so only the loading dialog
                // stays on screen.
                dimissPopDialog();
                httpDeleteTake(position);
            }
        });

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dimissPopDialog();
                // Editing reuses the add form layout; showPopForEdit fills it with this row's
                // values.
                showPopForEdit(R.layout.pop_addtake,position);
            }
        });
        popDialog.onWindowAttributesChanged(wl);
        popDialog.setCanceledOnTouchOutside(true);
        popDialog.show();
    }

    /**
     * The null check covers a call made before any sheet has been shown.
     */
    private void dimissPopDialog() {
        if (popDialog != null)
            popDialog.dismiss();
    }
    /**
     * Loads the address list with a GET. When State is "1" it replaces takeLst with the parsed
     * Data array and sets a new TakeAdapter on the ListView, passing this activity as the
     * adapter's callback. Any earlier adapter is dropped. It runs from onCreate, and from
     * httpAddTake when no adapter exists yet.
     */
    private void httpGetTakeLst() {
        showLoading2("加载中");
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstant.TOKEN);
        Xutils.loadData(HttpRequest.HttpMethod.GET, "https://api.service.example/api/account/Address", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                dismissProgressDialog();
                String returnstr = response.result;
                Log.v(TAG, "returnstr  " + returnstr);
                if (TextUtils.isEmpty(returnstr)) {
                    ToastUtils.showToast(PersonalInfoActivity.this, "加载失败");
                    return;
                }
                try {
                    JSONObject json = new JSONObject(returnstr);
                    String result = json.getString("State");
                    if (!StringUtils.isEmpty(result) && result.equals("1")) {
                        String data = json.getString("Data");
                        takeLst = (ArrayList<TokeInfo>) JSONArray.parseArray(data, TokeInfo.class);
                        // Passing this activity as the third argument is what routes the adapter's
                        // default-address action to setDefault below.
                        takeAdapter = new TakeAdapter(PersonalInfoActivity.this, takeLst,PersonalInfoActivity.this);
                        takeListView.setAdapter(takeAdapter);

                    } else {
                        ToastUtils.showToast(PersonalInfoActivity.this, json.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(PersonalInfoActivity.this, "加载失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissProgressDialog();
                Log.v(TAG, "arg1  " + msg);
                ToastUtils.showToast(PersonalInfoActivity.this, "加载失败");
            }
        });
    }
    /**
     * A private no-argument overload of Activity.findViewById(int) that binds the list and the add
     * button from act_personal_info.
     */
    private void findViewById() {
        takeListView = (ListView) findViewById(R.id.personal_lv);
        addTake = (Button) findViewById(R.id.add_take);
    }

    @Override
    public void setDefault(final int position) {
        showLoading2("设置中");
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstant.TOKEN);
        params.addBodyParameter("id", takeLst.get(position).getAddressId()+"");
        Xutils.loadData(HttpRequest.HttpMethod.POST, "https://api.service.example/api/account/SetDefaultAddress", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                dismissProgressDialog();
                String returnstr = response.result;
                Log.v(TAG, "returnstr  " + returnstr);
                if (TextUtils.isEmpty(returnstr)) {
                    ToastUtils.showToast(PersonalInfoActivity.this, "设置失败");
                    return;
                }
                try {
                    JSONObject json = new JSONObject(returnstr);
                    String result = json.getString("State");
                    if (!StringUtils.isEmpty(result) && result.equals("1")) {
                        ToastUtils.showToast(PersonalInfoActivity.this, "设置成功");
                        takeAdapter.putTop(position);
                    } else {
                        ToastUtils.showToast(PersonalInfoActivity.this, json.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(PersonalInfoActivity.this, "设置失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissProgressDialog();
                Log.v(TAG, "arg1  " + msg);
                ToastUtils.showToast(PersonalInfoActivity.this, "设置失败");
            }
        });
    }

   
}
