/*
 * Lists the user's bank cards from the account API and lets the user add, edit, delete or set one
 * as the default. The list request builds a BankAdapter that calls back into setDefault. Tapping a
 * row opens a bottom dialog: its delete choice posts to the server, and its edit choice opens
 * EditBankActivity. Add and edit results come back through onActivityResult and go to the same
 * adapter, with editPosition remembering the row being edited. Both requests send
 * AppConstant.TOKEN as the Authorization header and treat a State of "1" as success.
 */
package com.midelin.finance.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.midelin.finance.R;
import com.midelin.finance.adapter.BankAdapter;
import com.midelin.finance.common.AppConstant;
import com.midelin.finance.entity.BankInfo;
import com.midelin.finance.utils.StringUtils;
import com.midelin.finance.utils.ToastUtils;
import com.midelin.finance.utils.Xutils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡管理：列表、添加、修改、删除、设为默认
 */
public class BankManageActivity extends BaseActivity implements BankAdapter.doCallback {
    /**
     * Request codes that let onActivityResult tell a newly added card from an edited one.
     */
    private static final int ADD_BANK = 426;
    private static final int EDIT_BANK = 427;
    private ListView bankListView;
    private Button addBank;
    /**
     * Null until the list request succeeds; onActivityResult ignores results while it is null.
     */
    private BankAdapter bankAdapter;
    /**
     * Row being edited, stored just before EditBankActivity starts so its result replaces that
     * same row.
     */
    private int editPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bank_manage);
        mTitleLeftIbtn.setBackgroundResource(R.drawable.back_btn);
        mTitleMiddleTv.setText("银行管理");
        bankListView = (ListView) findViewById(R.id.bank_lv);
        addBank = (Button) findViewById(R.id.add_bank);
        addBank.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivityForResult(new Intent(mContext, AddBankActivity.class), ADD_BANK);
            }
        });
        bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showBottomPop(position);
            }
        });
        // The list is fetched once here; afterwards the adapter is changed locally from activity
        // results and post callbacks rather than by reloading.
        httpGetBankLst();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, and results that arrive before the list has loaded, are dropped.
        if (resultCode != RESULT_OK || bankAdapter == null) {
            return;
        }
        // For either request code, the returned card is read from the BANK extra.
        BankInfo bank = (BankInfo) data.getSerializableExtra("BANK");
        if (requestCode == ADD_BANK) {
            bankAdapter.addBank(bank);
        } else if (requestCode == EDIT_BANK) {
            // editPosition was stored when the edit choice was made, so the edited card goes back
            // into the row it came from.
            bankAdapter.replaceBank(bank, editPosition);
        }
    }

    /**
     * Called by the adapter for a row. It posts that row's BFID to SetDefaultBank, and putTop
     * moves the row only after the server reports success.
     */
    @Override
    public void setDefault(final int position) {
        httpPost("SetDefaultBank", position, "设置中", "设置失败", new Runnable() {
            public void run() {
                ToastUtils.showToast(mContext, "设置成功");
                bankAdapter.putTop(position);
            }
        });
    }

    /**
     * Builds a full-width dialog with delete, edit and cancel choices for one row; position is
     * fixed when the dialog opens.
     */
    private void showBottomPop(final int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_delete_edit, null);
        final Dialog popDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        popDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = popDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Offsets the window by the full display height, pushing it toward the bottom edge of the
        // screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // One listener serves the root view and all three buttons, and every click dismisses the
        // dialog first, so the root view and cancel just close it.
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                popDialog.dismiss();
                if (v.getId() == R.id.delete) {
                    // The row is removed locally only after the server accepts the delete.
                    httpPost("RemoveBank", position, "删除中", "删除失败", new Runnable() {
                        public void run() {
                            bankAdapter.removeBank(position);
                        }
                    });
                } else if (v.getId() == R.id.edit) {
                    // The edit screen receives the card's BFID as a string, plus the holder name,
                    // bank id and card number.
                    BankInfo bank = (BankInfo) bankAdapter.getItem(position);
                    Intent intent = new Intent(mContext, EditBankActivity.class);
                    intent.putExtra("BFID", bank.getBFID() + "");
                    intent.putExtra("holderName", bank.getTakeName());
                    intent.putExtra("bankId", bank.getBankId());
                    intent.putExtra("bankNo", bank.getBankCardNo());
                    editPosition = position;
                    startActivityForResult(intent, EDIT_BANK);
                }
            }
        };
        view.setOnClickListener(listener);
        view.findViewById(R.id.delete).setOnClickListener(listener);
        view.findViewById(R.id.edit).setOnClickListener(listener);
        view.findViewById(R.id.cancel).setOnClickListener(listener);
        // The changed attributes are applied before show, so the first display already uses this
        // width and offset.
        popDialog.onWindowAttributesChanged(wl);
        popDialog.setCanceledOnTouchOutside(true);
        popDialog.show();
    }

    /**
     * Loads the card list. On success it sets a new adapter over the parsed Data array; otherwise
     * it toasts the server's Message or a generic load failure.
     */
    private void httpGetBankLst() {
        showLoading2("加载中");
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstant.TOKEN);
        Xutils.loadData(HttpRequest.HttpMethod.GET, "https://api.service.example/api/account/Bank", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                dismissProgressDialog();
                String returnstr = response.result;
                // An empty body is handled the same way as a network failure.
                if (TextUtils.isEmpty(returnstr)) {
                    ToastUtils.showToast(mContext, "加载失败");
                    return;
                }
                try {
                    JSONObject json = new JSONObject(returnstr);
                    // getString throws JSONException when State or Data is missing, which lands in
                    // the catch below and shows the load-failure toast.
                    String result = json.getString("State");
                    if (!StringUtils.isEmpty(result) && result.equals("1")) {
                        List<BankInfo> bankLst = JSONArray.parseArray(json.getString("Data"), BankInfo.class);
                        // Passing this activity as the callback is what routes the adapter's
                        // default action to setDefault.
                        bankAdapter = new BankAdapter(BankManageActivity.this, bankLst, BankManageActivity.this);
                        bankListView.setAdapter(bankAdapter);
                    } else {
                        ToastUtils.showToast(mContext, json.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(mContext, "加载失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissProgressDialog();
                ToastUtils.showToast(mContext, "加载失败");
            }
        });
    }

    //id 为该行银行卡的 BFID，State 为 1 时执行 onOk
    private void httpPost(String path, int position, String loading, final String fail, final Runnable onOk) {
        // An empty body, unparsable JSON and a network failure all show the caller's fail text; a
        // State other than "1" shows the server's Message instead.
        showLoading2(loading);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstant.TOKEN);
        // The row's BFID is read when the request is built, so position must still point at the
        // same card at this moment.
        params.addBodyParameter("id", ((BankInfo) bankAdapter.getItem(position)).getBFID() + "");
        // path is appended to the account endpoint, for example RemoveBank or SetDefaultBank, and
        // selects the server action.
        Xutils.loadData(HttpRequest.HttpMethod.POST, "https://api.service.example/api/account/" + path, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                dismissProgressDialog();
                String returnstr = response.result;
                if (TextUtils.isEmpty(returnstr)) {
                    ToastUtils.showToast(mContext, fail);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(returnstr);
                    String result = json.getString("State");
                    if (!StringUtils.isEmpty(result) && result.equals("1")) {
                        onOk.run();
                    } else {
                        ToastUtils.showToast(mContext, json.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(mContext, fail);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissProgressDialog();
                ToastUtils.showToast(mContext, fail);
            }
        });
    }
}
