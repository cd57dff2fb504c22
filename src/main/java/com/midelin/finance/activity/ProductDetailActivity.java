/*
 * Shows one product's details and offers to add it to favourites or to apply for it. The product
 * arrives either as a Goods extra, shown at once, or as a goodsId extra. With goodsId, the goods
 * list is fetched and searched for that id. The goods field is the shared state: both buttons do
 * nothing until it is set, and showGoods, the favourite request and the apply intent all read from
 * it.
 */
package com.midelin.finance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.midelin.finance.R;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品详情，传入 goods，或横幅的 goodsId
 */
public class ProductDetailActivity extends BaseActivity {
    /**
     * Null until the product is known, either from the intent or from the lookup request.
     */
    private Goods goods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_detail);
        mTitleLeftIbtn.setBackgroundResource(R.drawable.back_btn);
        mTitleMiddleTv.setText("产品详情");
        // Both buttons are wired before the product is known and check goods at click time, so
        // taps during loading are ignored.
        findViewById(R.id.addCollection).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (goods != null) {
                    httpAddCollection();
                }
            }
        });
        findViewById(R.id.apply_now).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (goods != null) {
                    // The apply screen receives the product id as a string along with the product
                    // name.
                    Intent intent = new Intent(mContext, EditContractActivity1.class);
                    intent.putExtra("goodsId", goods.getGoods_ID() + "");
                    intent.putExtra("goodsName", goods.getGoods_Name());
                    startActivity(intent);
                }
            }
        });
        // A goods extra takes priority over goodsId; with neither, the page stays empty and the
        // buttons never act.
        goods = (Goods) getIntent().getSerializableExtra("goods");
        String goodsId = getIntent().getStringExtra("goodsId");
        if (goods != null) {
            showGoods();
        } else if (goodsId != null) {
            httpGetGoods(goodsId);
        }
    }

    private void showGoods() {
        // A product with no category shows an empty category name and falls to the month unit
        // below.
        String categoryName = goods.getGoods_Category() != null ? goods.getGoods_Category().getCategory_Name() : "";
        String rate = "暂无数据";
        // Only the first income-rate entry is shown; with none, the rate shows the placeholder
        // text.
        if (goods.getGoods_IncomeRate() != null && goods.getGoods_IncomeRate().size() > 0) {
            rate = goods.getGoods_IncomeRate().get(0).getIncome_Rate();
            // A plain rate gets a percent sign, so 6.5 becomes 6.5%, while a rate containing 浮动 is
            // shown as given.
            if (!rate.contains("浮动")) {
                rate = rate + "%";
            }
        }
        // Terms in the two fund categories are counted in years and all others in months; for
        // example, a term of 12 in another category reads 12个月.
        String unit = "创新基金".equals(categoryName) || "股权基金".equals(categoryName) ? "年" : "个月";
        ((TextView) findViewById(R.id.product_what)).setText(goods.getGoods_Name());
        ((TextView) findViewById(R.id.product_category)).setText("产品类别：" + categoryName);
        ((TextView) findViewById(R.id.product_term)).setText("产品期限：" + goods.getGoods_Term() + unit);
        ((TextView) findViewById(R.id.product_account)).setText("预期收益：" + rate);
        ((TextView) findViewById(R.id.product_starting)).setText("起购金额：" + goods.getGoods_Starting());
        ((TextView) findViewById(R.id.product_releaseDate)).setText("发行日期：" + goods.getGoods_ReleaseDate());
        ((TextView) findViewById(R.id.product_feature)).setText(goods.getGoods_Feature());
        ((TextView) findViewById(R.id.product_info)).setText(goods.getGoods_Info());
    }

    //横幅只给出产品编号，从产品列表中找出该产品
    private void httpGetGoods(final String goodsId) {
        // goodsId is compared with each item's id as a string and every match is shown, so among
        // duplicates the last one wins; with no match the page stays empty and no message appears.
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
                        for (Goods item : JSONArray.parseArray(json.getString("Data"), Goods.class)) {
                            if (goodsId.equals(item.getGoods_ID() + "")) {
                                // Setting goods here also enables the favourite and apply buttons.
                                goods = item;
                                showGoods();
                            }
                        }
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

    /**
     * Posts the product id as id to AddFavorite. Only a State of "1" counts as saved; any other
     * State shows the server's Message.
     */
    private void httpAddCollection() {
        showLoading2("添加中");
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstant.TOKEN);
        params.addBodyParameter("id", goods.getGoods_ID() + "");
        Xutils.loadData(HttpRequest.HttpMethod.POST, "https://api.finance-portal.example/api/account/AddFavorite", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                dismissProgressDialog();
                String returnstr = response.result;
                if (TextUtils.isEmpty(returnstr)) {
                    ToastUtils.showToast(mContext, "收藏失败");
                    return;
                }
                try {
                    JSONObject json = new JSONObject(returnstr);
                    String result = json.getString("State");
                    if (!StringUtils.isEmpty(result) && result.equals("1")) {
                        ToastUtils.showToast(mContext, "收藏成功");
                    } else {
                        ToastUtils.showToast(mContext, json.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(mContext, "收藏失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissProgressDialog();
                ToastUtils.showToast(mContext, "收藏失败");
            }
        });
    }
}
