/*
 * Shows the goods that consultants recommend. On creation it binds the list and empty-state views,
 * sends one authorized GET for the recommendations, and only when the response's State is "1"
 * parses Data into Goods, builds the adapter and toggles the empty view. Tapping a row opens the
 * product detail screen with the tapped Goods passed as the "goods" extra. The click listener and
 * the response callback share consultRecLst, and rows exist to tap only after a successful
 * response has assigned it.
 */
package com.midelin.finance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.midelin.finance.R;
import com.midelin.finance.adapter.GoodsAdapter;
import com.midelin.finance.common.AppConstant;
import com.midelin.finance.entity.Goods;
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

public class ConsultantRecommendActivity extends BaseActivity {
  
  String TAG = "ConsultantRecommendActivity";
  
  private GoodsAdapter consultRecAdapter;
  private ListView consultRecListView;
  private ArrayList<Goods> consultRecLst;
  private LinearLayout nothing;
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The views must be found before initListener runs, because that method registers a listener
    // on consultRecListView. The request started by initData answers later, on its callback.
    setContentView(R.layout.act_consultant_recommend);
    findViewById();
    initData();
    initListener();
    initTitleLayout();
  }
  
  private void initTitleLayout() {
    mTitleLeftIbtn.setBackgroundResource(R.drawable.back_btn);
    mTitleMiddleTv.setText("顾问推荐");
  }

  private void initListener() {
    consultRecListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
          long id) {
       Intent intent = new Intent(ConsultantRecommendActivity.this,ProductDetailActivity.class);
       // The list index matches the adapter row because the same list is handed to the adapter.
       intent.putExtra("goods", consultRecLst.get(position));
       startActivity(intent);
        
      }
    });
  }

  private void initData() {
    httpGetRecommends();
  }



  /**
   * 获取顾问推荐列表
   */
  private void httpGetRecommends() {
    // The loading dialog is dismissed in both onSuccess and onFailure, so it closes whichever way
    // the request ends.
    showLoading2("加载中");
    RequestParams params = new RequestParams();
    params.addHeader("Authorization", AppConstant.TOKEN);
    // Only page 1 with 200 rows is requested, and no later page is ever asked for.
    String url = "https://api.lender.example/api/account/Recommends?rows=200&page=1";
    Xutils.loadData(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

      @Override
      public void onSuccess(ResponseInfo<String> responseInfo) {
        dismissProgressDialog();
        String returnstr = responseInfo.result;
        Log.v(TAG, "returnstr  " + returnstr);
        // An empty body counts as a failed load and leaves the list untouched.
        if (TextUtils.isEmpty(returnstr)) {
          ToastUtils.showToast(ConsultantRecommendActivity.this, "加载失败");
        } else {
          try {
            JSONObject json = new JSONObject(returnstr);
            // getString throws JSONException when State, Data or Message is absent, and the catch
            // below turns that into the failure toast.
            String result = json.getString("State");
            if (!StringUtils.isEmpty(result) && result.equals("1")) {
              String data = json.getString("Data");
              consultRecLst = (ArrayList<Goods>) JSONArray.parseArray(data,Goods.class);
              // An empty Data array shows the "nothing" layout, while the empty adapter below is
              // still set.
              if (consultRecLst.size()>0) {
                nothing.setVisibility(View.GONE);
              }else {
                nothing.setVisibility(View.VISIBLE);
              }
              // Each successful load builds a fresh adapter over the newly parsed list.
              consultRecAdapter = new GoodsAdapter(ConsultantRecommendActivity.this, consultRecLst);
              consultRecListView.setAdapter(consultRecAdapter);
            } else {
              ToastUtils.showToast(ConsultantRecommendActivity.this, json.getString("Message"));
            }
          } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(ConsultantRecommendActivity.this, "加载失败");
          }
        }
      }

      @Override
      public void onFailure(HttpException error, String arg1) {
        dismissProgressDialog();
        Log.v(TAG, "arg1  " + arg1);
        ToastUtils.showToast(ConsultantRecommendActivity.this, "加载失败");
      }
    });

  }

  /**
   * This no-argument overload only groups the lookups, and the calls inside it resolve to
   * Activity.findViewById(int).
   */
  private void findViewById() {
    consultRecListView = (ListView) findViewById(R.id.consultant_recommend_lv);
    nothing = (LinearLayout) findViewById(R.id.nothing);
    
  }
  
  
  
}
