/*
 * Lets the user book a product. On creation it loads a goods list once with an authorized GET, and
 * as the user types a name it filters that list locally and shows the matching names as
 * suggestions. Picking a suggestion stores that product's id in goodsId and writes its name back
 * into the field. The flag keeps that programmatic text change from clearing the id or reopening
 * the suggestions. Confirm checks the name, the chosen product, the phone and the amount in that
 * order, then POSTs the reservation, and on State "1" opens the appointments screen and closes
 * this one.
 */
package com.midelin.finance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.midelin.finance.R;
import com.midelin.finance.adapter.PopAdapter;
import com.midelin.finance.common.AppConstant;
import com.midelin.finance.entity.Arrangement;
import com.midelin.finance.entity.Goods;
import com.midelin.finance.utils.StringUtils;
import com.midelin.finance.utils.ToastUtils;
import com.midelin.finance.utils.Xutils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAppointmentActivity extends BaseActivity {
  String TAG = "EditAppointmentActivity";
  private EditText keyWord, phone, money, other;
  /**
   * Goods whose names contain the typed text, kept index-aligned with goodNames.
   */
  private ArrayList<Goods> searchList;
  /**
   * Stays null until the goods request succeeds.
   */
  private ArrayList<Goods> allGoods;
  private ArrayList<String> goodNames;
  /**
   * Set by picking a suggestion and back to 0 when the name is edited; a booking needs it.
   */
  private int goodsId;
  private ListView searchListView;
  /**
   * True means the next text change came from the user. onItemClick sets it false just before its
   * own setText.
   */
  private boolean flag = true;
  private LinearLayout searchLayout;
  private TextView comfirm;
  private TextView cancle;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_edit_appointment);
    findViewById();
    initData();
    initListener();
    initTitleLayout();
  }

  private void initTitleLayout() {
    mTitleLeftIbtn.setBackgroundResource(R.drawable.back_btn);
    mTitleMiddleTv.setText("我的预约");
  }

  private void initListener() {
    keyWord.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // A user edit invalidates any earlier pick. A pick's setText runs with flag false, so the
        // id it just stored survives.
        if (flag) {
          goodsId = 0;
        }
        // Cleared text skips the whole block, leaving the suggestion visibility and flag as they
        // were.
        if (!StringUtils.isEmpty(keyWord.getText().toString().trim())) {
          searchList = new ArrayList<>();
          // the product list is missing when loading it failed
          if (allGoods != null) {
            for (int i = 0; i < allGoods.size(); i++) {
              // The match is a case-sensitive substring test on the trimmed text. With names
              // "Alpha Fund" and "Beta Fund", typing "Fund" matches both and "Alpha" matches only
              // the first.
              if (allGoods.get(i).getGoods_Name().contains(keyWord.getText().toString().trim())) {
                searchList.add(allGoods.get(i));
              }
            }
          }
          if (searchList.size() > 0) {
            // After a pick the chosen name still matches itself, so this branch runs with flag
            // false and keeps the suggestions hidden.
            if (flag) {
              searchLayout.setVisibility(View.VISIBLE);
            } else {
              searchLayout.setVisibility(View.GONE);
            }
            // The names are rebuilt in searchList order, so a tapped position indexes both lists.
            goodNames = new ArrayList<>();
            PopAdapter searchAdapter;
            for (int i = 0; i < searchList.size(); i++) {
              goodNames.add(searchList.get(i).getGoods_Name());
              searchAdapter = new PopAdapter(mContext, goodNames);
              searchListView.setAdapter(searchAdapter);
            }
            // The flag is re-armed so that the next keystroke by the user clears goodsId again.
            flag = true;
          } else {
            searchLayout.setVisibility(View.GONE);
            flag = true;
          }
        }

      }
    });

    searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        goodsId = searchList.get(position).getGoods_ID();
        // setText fires afterTextChanged synchronously, so flag has to be false before that call.
        flag = false;
        keyWord.setText(goodNames.get(position));
        searchLayout.setVisibility(View.GONE);
      }
    });

    comfirm.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Only the first failing check shows its toast, and no request is sent until every check
        // passes.
        if (StringUtils.isEmpty(keyWord.getText().toString().trim())) {
          ToastUtils.showToast(mContext, "产品名称不能为空");
        } else if (goodsId == 0) {
          ToastUtils.showToast(mContext, "请选择产品");
        } else if (StringUtils.isEmpty(phone.getText().toString().trim())) {
          ToastUtils.showToast(mContext, "联系电话不能为空");
        } else if (StringUtils.isEmpty(money.getText().toString().trim())) {
          ToastUtils.showToast(mContext, "预约金额不能为空");
        } else {
          httpAddReservation();
        }

      }
    });
    
    cancle.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  private void initData() {
    httpGetAllGoods();
  }

  /**
   * 添加产品预约
   */
  private void httpAddReservation() {
    // The dialog is dismissed on every path of the callback below.
    showLoading2("预约中");
    RequestParams params = new RequestParams();
    params.addHeader("Authorization", AppConstant.TOKEN);
    // The amount is entered in units of ten thousand: "5" is sent as "50000" and "1.5" as "15000".
    params.addBodyParameter("money", new BigDecimal(money.getText().toString().trim()).multiply(new BigDecimal(10000))
        .stripTrailingZeros().toPlainString());
    params.addBodyParameter("phone", phone.getText().toString().trim());
    // The id is sent as a decimal string.
    params.addBodyParameter("goodsID", goodsId + "");
    params.addBodyParameter("remark", other.getText().toString().trim());
    params.addBodyParameter("source", "3");
    String addAppointmenttUrl = "https://api.lender.example/api/account/AddReservation";
    Xutils.loadData(HttpRequest.HttpMethod.POST, addAppointmenttUrl, params, new RequestCallBack<String>() {

      @Override
      public void onSuccess(ResponseInfo<String> responseInfo) {
        dismissProgressDialog();
        String returnstr = responseInfo.result;
        Log.v(TAG, "returnstr  " + returnstr);
        if (TextUtils.isEmpty(returnstr)) {
          ToastUtils.showToast(EditAppointmentActivity.this, "预约失败");
        } else {
          try {
            JSONObject json = new JSONObject(returnstr);
            String result = json.getString("State");
            // The State is compared as the text "1".
            if (!StringUtils.isEmpty(result) && result.equals("1")) {
              ToastUtils.showToast(EditAppointmentActivity.this, "预约成功");
              String data = json.getString("Data");
              Arrangement arrangement = JSON.parseObject(data, Arrangement.class);
              Intent intent = new Intent(mContext, MyAppointmentActivity.class);
              startActivity(intent);
              // The form is finished after the appointments screen starts, so going back skips it.
              finish();
            } else {
              ToastUtils.showToast(EditAppointmentActivity.this, json.getString("Message"));
            }
          } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(EditAppointmentActivity.this, "预约失败");
          }
        }
      }

      @Override
      public void onFailure(HttpException error, String arg1) {
        dismissProgressDialog();
        Log.v(TAG, "arg1  " + arg1);
        ToastUtils.showToast(EditAppointmentActivity.this, "预约失败");
      }
    });

  }

  /**
   * 获取产品列表
   */
  private void httpGetAllGoods() {
    showLoading2("加载中");
    RequestParams params = new RequestParams();
    params.addHeader("Authorization", AppConstant.TOKEN);
    // The request carries an empty key parameter, and whatever Data it returns becomes the whole
    // pool filtered locally.
    String allProductsUrl = "https://api.lender.example/api/goods/search?key=";
    Xutils.loadData(HttpRequest.HttpMethod.GET, allProductsUrl, params, new RequestCallBack<String>() {

      @Override
      public void onSuccess(ResponseInfo<String> responseInfo) {
        dismissProgressDialog();
        String returnstr = responseInfo.result;
        Log.v(TAG, "returnstr  " + returnstr);
        if (TextUtils.isEmpty(returnstr)) {
          ToastUtils.showToast(EditAppointmentActivity.this, "加载失败");
        } else {
          try {
            JSONObject json = new JSONObject(returnstr);
            String result = json.getString("State");
            if (!StringUtils.isEmpty(result) && result.equals("1")) {
              String data = json.getString("Data");
              // This replaces allGoods. If the load fails, allGoods stays null and typing never
              // shows suggestions.
              allGoods = (ArrayList<Goods>) JSONArray.parseArray(data, Goods.class);
              Log.d("==================", allGoods.size() + "");

            } else {
              ToastUtils.showToast(EditAppointmentActivity.this, json.getString("Message"));
            }
          } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(EditAppointmentActivity.this, "加载失败");
          }
        }
      }

      @Override
      public void onFailure(HttpException error, String arg1) {
        dismissProgressDialog();
        Log.v(TAG, "arg1  " + arg1);
        ToastUtils.showToast(EditAppointmentActivity.this, "加载失败");
      }
    });

  }

  /**
   * The calls inside this overload resolve to Activity.findViewById(int), and it must run before
   * initListener, which registers listeners on these views.
   */
  private void findViewById() {
    keyWord = (EditText) findViewById(R.id.theKeyWord);
    phone = (EditText) findViewById(R.id.contactPhone);
    money = (EditText) findViewById(R.id.amoney);
    other = (EditText) findViewById(R.id.other);
    searchListView = (ListView) findViewById(R.id.listviewSearch);
    searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
    comfirm = (TextView) findViewById(R.id.comfirm);
    cancle = (TextView) findViewById(R.id.cancle);

  }
}
