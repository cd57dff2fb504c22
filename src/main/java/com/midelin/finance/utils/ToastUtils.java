/*
 * Shows short toasts. The thread variant posts to the main looper, so it can be called from a
 * worker thread such as a network callback.
 */
package com.midelin.finance.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastInThread(final Context context, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                showToast(context, text);
            }
        });
    }
}
