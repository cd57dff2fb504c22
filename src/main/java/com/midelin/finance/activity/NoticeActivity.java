/*
 * Loads up to one hundred announcements from the server in a single request, lists them, and opens
 * a detail screen for the tapped item. onCreate looks up the list view first, because both the
 * click listener and the network callback use it. A successful reply fills noticeLst and the
 * adapter together. The click handler then reads from that same list by position.
 */
package com.midelin.finance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeActivity extends BaseActivity {
	String TAG = "NoticeActivity";

	private NoticeAdapter noticeAdapter;
	private ArrayList<NewsInfo> noticeLst;
	private ListView noticeListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_notice);
		findViewById();
		initData();
		initListener();
		initTitleLayout();
	}

	private void initTitleLayout() {
		mTitleLeftIbtn.setBackgroundResource(R.drawable.back_btn);
		mTitleMiddleTv.setText("最新公告");
	}

	private void initListener() {
		// Clicks can only reach this handler once an adapter is set, and that happens in the same
		// step that assigns noticeLst, so position always indexes a loaded list.
		noticeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(NoticeActivity.this, NoticeDetailActivity.class);
				// Only the title and body text are passed on as extras; the detail screen reads
				// them back under these same keys.
				intent.putExtra("title", noticeLst.get(position).getArticleTitle());
				intent.putExtra("content", noticeLst.get(position).getArticleContext());
				startActivity(intent);
			}
		});
	}

	private void initData() {
		httpGetNoticeLst();
	}

	private void httpGetNoticeLst() {
		// The dialog opened here is dismissed first in both callbacks, so it closes on every
		// outcome, including parse errors.
		showLoading2("加载中");
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstant.TOKEN);
		String url = "https://api.portal.example/api/articles/news?rows=100&page=1";
		Xutils.loadData(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissProgressDialog();
				String returnstr = responseInfo.result;
				Log.v(TAG, "returnstr  " + returnstr);
				if (TextUtils.isEmpty(returnstr)) {
					ToastUtils.showToast(NoticeActivity.this, "加载失败");
				} else {
					try {
						JSONObject json = new JSONObject(returnstr);
						// getString throws JSONException when State, Data or Message is missing;
						// the catch below turns that into the generic failure toast.
						String result = json.getString("State");
						// Only a State of "1" counts as success; any other value shows the
						// server's Message text instead and leaves the list unchanged.
						if (!StringUtils.isEmpty(result) && result.equals("1")) {
							String data = json.getString("Data");
							noticeLst = (ArrayList<NewsInfo>) JSONArray.parseArray(data, NewsInfo.class);
							noticeAdapter = new NoticeAdapter(NoticeActivity.this, noticeLst);
							noticeListView.setAdapter(noticeAdapter);
						} else {
							ToastUtils.showToast(NoticeActivity.this, json.getString("Message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showToast(NoticeActivity.this, "加载失败");
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissProgressDialog();
				Log.v(TAG, "arg1  " + msg);
				ToastUtils.showToast(NoticeActivity.this, "加载失败");
			}
		});
	}

	private void findViewById() {
		noticeListView = (ListView) findViewById(R.id.notice_lv);
	}
}
