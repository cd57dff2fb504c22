/*
 * Reads the installed version name and runs an update flow: a dialog offers the update, and
 * confirming starts a background download with progress in a notification, followed by the package
 * installer. downLoadApkFile reads the update map and builds the dialog; its confirm button calls
 * download, whose worker thread streams the file into the app's external files directory,
 * refreshes one notification as the percentage changes, cancels it when finished or failed, and
 * posts the install intent to the main thread.
 */
package com.midelin.finance.utils;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.midelin.finance.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class AppUtils {
    /**
     * One fixed id, so every notify replaces the same progress notification and cancel removes it.
     */
    private static final int NOTIFY_ID = 1;

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An unknown package yields an empty string rather than null.
            return "";
        }
    }

    //提示更新，确定后下载安装包并在通知栏显示进度
    public static void downLoadApkFile(final Context context, HashMap<String, Object> updateData, boolean flag) {
        final String downloadUrl = (String) updateData.get("downloadUrl");
        // Only the exact string "true" counts; a Boolean true stored under isForce compares
        // unequal and leaves the update optional.
        boolean isForce = "true".equals(updateData.get("isForce"));
        final Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        dialog.setContentView(R.layout.dialog_update);
        // A forced update cannot be dismissed with Back and, with its cancel button hidden below,
        // only the confirm button closes it.
        dialog.setCancelable(!isForce);
        String des = (String) updateData.get("des");
        // When des is empty the layout's own text stays.
        if (!StringUtils.isEmpty(des)) {
            ((TextView) dialog.findViewById(R.id.des)).setText(des);
        }
        dialog.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // The application context outlives the dialog's activity, and the worker thread
                // keeps using it for notifications and startActivity.
                download(context.getApplicationContext(), downloadUrl);
            }
        });
        View cancel = dialog.findViewById(R.id.btn2);
        cancel.setVisibility(isForce ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private static void download(final Context context, final String downloadUrl) {
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notify_download_layout);
        views.setTextViewText(R.id.notification_bar_title_tv, context.getString(R.string.app_name));
        views.setTextViewText(R.id.notification_bar_content_tv, context.getString(R.string.download_started));
        final Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_download).setContent(views).setOngoing(true);
        // Bound to the main looper so the install activity is started from the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                // The file is named after the URL's last path segment, so a URL ending in /app.apk
                // saves as app.apk.
                File file = new File(context.getExternalFilesDir(null), Uri.parse(downloadUrl).getLastPathSegment());
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
                    // Returns -1 when the server sends no length, which keeps the percentage at 0
                    // throughout.
                    int length = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int n, done = 0, shown = -1;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        // The long multiply avoids int overflow: 30,000,000 bytes times 100
                        // exceeds the int range, yet with a length of 60,000,000 this gives 50.
                        int percent = length > 0 ? (int) (done * 100L / length) : 0;
                        // Notifying only on a change caps updates at about 101 rather than one per
                        // 8 KB read.
                        if (percent != shown) {
                            shown = percent;
                            views.setTextViewText(R.id.notification_bar_progress_tv,
                                    context.getString(R.string.download_progress_fm, percent));
                            views.setProgressBar(R.id.notification_bar_progress_pb, 100, percent, false);
                            manager.notify(NOTIFY_ID, builder.build());
                        }
                    }
                    out.close();
                    in.close();
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure removes the notification and returns before the installer is
                    // started.
                    manager.cancel(NOTIFY_ID);
                    return;
                }
                manager.cancel(NOTIFY_ID);
                final Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                // Required because the activity is started from a non-activity context.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                handler.post(new Runnable() {
                    public void run() {
                        context.startActivity(install);
                    }
                });
            }
        }).start();
    }
}
