/*
 * Base for the app's screens. It builds each screen as a title bar stacked above its own layout
 * and tracks the activity in CloseActivityClass from create to destroy. Subclasses must call
 * setContentView before touching the title fields, because those fields are found only then. It
 * also owns one loading dialog per activity: showLoading2 creates it lazily and reuses it, and
 * dismissProgressDialog and onDestroy hide it.
 */
package com.midelin.finance.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midelin.finance.R;
import com.midelin.finance.common.MyApplication;
import com.midelin.finance.utils.CloseActivityClass;

public class BaseActivity extends Activity {
    protected Context mContext = this;
    protected MyApplication mApplication;
    protected ImageButton mTitleLeftIbtn;
    protected ImageButton mTitleRightIbtn;
    protected TextView mTitleMiddleTv;
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = (MyApplication) getApplication();
        CloseActivityClass.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        CloseActivityClass.removeActivity(this);
        // Closes any loading dialog still open so it does not outlive the activity's window.
        dismissProgressDialog();
        super.onDestroy();
    }

    //标题栏放在每个界面的内容之上
    @Override
    public void setContentView(int layoutResID) {
        // Both layouts inflate into a vertical LinearLayout with the title bar first, so the
        // screen content always sits below it.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        getLayoutInflater().inflate(R.layout.title_bar, root);
        getLayoutInflater().inflate(layoutResID, root);
        super.setContentView(root);
        mTitleLeftIbtn = (ImageButton) findViewById(R.id.title_bar_left_iBtn);
        mTitleRightIbtn = (ImageButton) findViewById(R.id.title_bar_right_iBtn);
        mTitleMiddleTv = (TextView) findViewById(R.id.title_bar_title_tv);
        // The left button closes the screen by default; subclasses change only how it looks or
        // whether it shows.
        mTitleLeftIbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void showLoading2(String msg) {
        // The dialog is created once and reused, so repeated calls just change the message; show
        // runs only when it is not already visible.
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.CustomProgressDialog);
            progressDialog.setContentView(R.layout.loading_pro);
        }
        ((TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg)).setText(msg);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        // Does nothing if no dialog was ever created or it is already hidden, so callbacks can
        // call it without checking first.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
