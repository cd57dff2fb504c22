/*
 * Keeps one process-wide list of activities, so every registered screen can be finished at once
 * while the process keeps running. Callers add and remove activities themselves.
 */
package com.midelin.finance.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CloseActivityClass {
    private static List<Activity> activityList = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    //关闭所有界面，进程不退出
    public static void exitClient(Context context) {
        // Iterates over a copy, so a removeActivity call during the loop cannot break the
        // iteration; the list is then emptied either way.
        for (Activity activity : new ArrayList<Activity>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
