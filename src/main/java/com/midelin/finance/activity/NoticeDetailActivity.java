/*
 * Shows one announcement whose title and body arrive as Intent extras from the list screen, under
 * the same title-bar text as that list.
 */
package com.midelin.finance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.midelin.finance.R;

public class NoticeDetailActivity extends BaseActivity {

	private TextView articleTitle;
	private TextView articleContent;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_notice_detail);
		// The Intent is stored before initData runs, because initData reads the title and content
		// extras from it; an absent extra comes back as null.
		intent = getIntent();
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
	}

	private void initData() {
		articleTitle.setText(intent.getStringExtra("title"));
		articleContent.setText(intent.getStringExtra("content"));
	}

	private void findViewById() {
		articleTitle = (TextView) findViewById(R.id.articleTitle);
		articleContent = (TextView) findViewById(R.id.articleContent);
	}

}
