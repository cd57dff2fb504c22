/*
 * Lists products from the goods search API and filters them by category on request. The full list
 * is kept in allGoods. showGoods rebuilds goodsLst and a fresh GoodsAdapter from it whenever data
 * arrives or a broadcast on the ProductCenter action sets a new category. Tapping a row opens
 * ProductDetailActivity with the Goods object shown in that row.
 */
package com.midelin.finance.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品中心，首页的分类按钮通过广播选择只显示某一类产品
 */
public class ProductCenterActivity extends BaseActivity {
    private ListView productListView;
    /**
     * Everything the server returned; null until the first successful load.
     */
    private List<Goods> allGoods;
    /**
     * Rows currently shown, in adapter order. Item clicks index into this list, so it must be
     * replaced together with the adapter.
     */
    private List<Goods> goodsLst = new ArrayList<Goods>();
    private String category;//分类名称，null 表示全部

    /**
     * A sender of the ProductCenter broadcast picks the category through the what extra; an intent
     * without it sets category to null and shows every product.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            category = intent.getStringExtra("what");
            showGoods();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fra_product);
        // The left title button is hidden rather than given the back image.
        mTitleLeftIbtn.setVisibility(View.INVISIBLE);
        mTitleMiddleTv.setText("产 品 中 心");
        productListView = (ListView) findViewById(R.id.product_lv);
        productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, ProductDetailActivity.class);
                intent.putExtra("goods", goodsLst.get(position));
                startActivity(intent);
            }
        });
        // Registered for the activity's whole lifetime and released in onDestroy. A category that
        // arrives before the list loads is kept and applied once the data comes in.
        registerReceiver(receiver, new IntentFilter("android.intent.action.ProductCenter"));
        httpGetGoods();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void showGoods() {
        // With no data yet, only the category is remembered; the load callback calls showGoods
        // again.
        if (allGoods == null) {
            return;
        }
        goodsLst = new ArrayList<Goods>();
        for (Goods goods : allGoods) {
            // Exact, case-sensitive match on the category name; for example, category 股权基金 keeps
            // only goods whose category carries that name.
            if (category == null || category.equals(goods.getGoods_Category().getCategory_Name())) {
                goodsLst.add(goods);
            }
        }
        // A new adapter on each call keeps the list view in step with goodsLst.
        productListView.setAdapter(new GoodsAdapter(this, goodsLst));
    }

    private void httpGetGoods() {
        showLoading2("加载中");
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstant.TOKEN);
        Xutils.loadData(HttpRequest.HttpMethod.GET, "https://api.finance-portal.example/api/goods/search?key=", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                dismissProgressDialog();
                String returnstr = response.result;
                if (TextUtils.isEmpty(returnstr)) {
                    ToastUtils.showToast(mContext, "加载失败");
                    return;
                }
                try {
                    JSONObject json = new JSONObject(returnstr);
                    String result = json.getString("State");
                    if (!StringUtils.isEmpty(result) && result.equals("1")) {
                        // Stored before showGoods so the current category filter applies to the
                        // fresh data.
                        allGoods = JSONArray.parseArray(json.getString("Data"), Goods.class);
                        showGoods();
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
                ToastUtils.showToast(mContext, "加载失败,请检查网络设置");
            }
        });
    }
}
