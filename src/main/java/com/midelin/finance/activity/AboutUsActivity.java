/*
 * Shows the app name followed by its version name as HTML in a web view. It reuses the help layout
 * under a title bar whose back button closes the screen.
 */
package com.midelin.finance.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.midelin.finance.R;
import com.midelin.finance.utils.AppUtils;

public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_help);
        mTitleLeftIbtn.setBackgroundResource(R.drawable.back_btn);
        mTitleMiddleTv.setText("关于我们");
        String about = getString(R.string.app_name) + " " + AppUtils.getAppVersionName(this);
        ((WebView) findViewById(R.id.webView)).loadDataWithBaseURL(null, about, "text/html", "utf-8", null);
    }
}
