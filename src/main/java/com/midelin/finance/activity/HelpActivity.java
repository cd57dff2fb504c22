/*
 * Shows the HTML text from the help string resource in a web view, under a title bar whose back
 * button closes the screen.
 */
package com.midelin.finance.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.midelin.finance.R;

public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_help);
        mTitleLeftIbtn.setBackgroundResource(R.drawable.back_btn);
        mTitleMiddleTv.setText("帮助");
        ((WebView) findViewById(R.id.webView)).loadDataWithBaseURL(null, getString(R.string.help), "text/html", "utf-8", null);
    }
}
