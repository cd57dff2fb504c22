/*
 * Copies the token saved at login into AppConstant.TOKEN when the process starts, so later
 * requests can send it.
 */
package com.midelin.finance.common;

import android.app.Application;

import com.midelin.finance.utils.SharedPreferenceUtil;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        //登录时保存的令牌
        AppConstant.TOKEN = SharedPreferenceUtil.getInstance(this).getStringValue("Authorization", "");
    }
}
