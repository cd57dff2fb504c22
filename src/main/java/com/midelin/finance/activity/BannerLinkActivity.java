/*
 * Opens the page given by the linkUrl extra in a web view, reusing the help layout under a title
 * bar whose back button closes the screen.
 */
package com.midelin.finance.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.midelin.finance.R;

/**
 * 横幅链接，在网页中打开 linkUrl
 */
public class BannerLinkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_help);
        mTitleLeftIbtn.setBackgroundResource(R.drawable.back_btn);
        mTitleMiddleTv.setText("详情");
        ((WebView) findViewById(R.id.webView)).loadUrl(getIntent().getStringExtra("linkUrl"));
    }
}
