/*
 * A lazily created singleton over the private "finance" preferences file. Reads fall back to a
 * caller's default, and each write commits synchronously. Only the first caller's context is used,
 * so later context arguments are ignored.
 */
package com.midelin.finance.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil {
    private static SharedPreferenceUtil instance;
    private SharedPreferences sp;

    private SharedPreferenceUtil(Context context) {
        // Taking the application context keeps the long-lived singleton from holding the activity
        // that first asked for it.
        sp = context.getApplicationContext().getSharedPreferences("finance", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferenceUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferenceUtil(context);
        }
        return instance;
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public String getStringValue(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void insertStringData(String key, String value) {
        // commit() blocks until the write is done and returns a success flag, which is ignored
        // here.
        sp.edit().putString(key, value).commit();
    }

    public void insertBooleanData(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    /**
     * Removes every key in the file at once, including the saved session entries.
     */
    public void removeAllData() {
        sp.edit().clear().commit();
    }
}
