/*
 * Shows one news article picked out by the linkId extra. It fetches the news list in a single page
 * of up to 100 rows. It then fills the title, type, date and body views from the entry whose
 * article id matches linkId. Type and date go through NoticeAdapter's helpers, so they read the
 * same as rows in the notice list.
 */
package com.midelin.finance.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.midelin.finance.R;
import com.midelin.finance.adapter.NoticeAdapter;
import com.midelin.finance.common.AppConstant;
import com.midelin.finance.entity.NewsInfo;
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
 * 横幅对应的文章，linkId 为文章编号
 */
public class BannerDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_banner_detail);
        mTitleLeftIbtn.setBackgroundResource(R.drawable.back_btn);
        mTitleMiddleTv.setText("最新公告");
        // linkId stays a string and is compared with each article id turned into a string, so an
        // id of 42 matches the extra "42"; a null extra matches nothing.
        httpGetArticle(getIntent().getStringExtra("linkId"));
    }

    private void httpGetArticle(final String linkId) {
        showLoading2("加载中");
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstant.TOKEN);
        // The lookup covers only the rows returned by this one request.
        Xutils.loadData(HttpRequest.HttpMethod.GET, "https://api.finance-portal.example/api/articles/news?rows=100&page=1", params, new RequestCallBack<String>() {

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
                    // A missing State or Data key throws JSONException and ends in the
                    // load-failure toast.
                    String result = json.getString("State");
                    if (!StringUtils.isEmpty(result) && result.equals("1")) {
                        // Every entry is checked. If several share the id, the last one's text
                        // stays; if none match, the views are left untouched and no message
                        // appears.
                        for (NewsInfo news : JSONArray.parseArray(json.getString("Data"), NewsInfo.class)) {
                            if ((news.getArticleId() + "").equals(linkId)) {
                                ((TextView) findViewById(R.id.articleTitle)).setText(news.getArticleTitle());
                                ((TextView) findViewById(R.id.articleType)).setText(NoticeAdapter.getTypeName(news.getArticleType()));
                                ((TextView) findViewById(R.id.articleTime)).setText(NoticeAdapter.getDate(news.getAddTime()));
                                ((TextView) findViewById(R.id.articleContent)).setText(news.getArticleContext());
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
}
