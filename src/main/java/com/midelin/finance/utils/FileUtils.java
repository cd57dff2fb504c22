/*
 * Returns the app's external pictures directory for photos, creating it if needed, or "" when
 * storage is not mounted or the directory can't be obtained or made.
 */
package com.midelin.finance.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    //拍照图片目录，无存储卡时返回""
    public static String getImageDownloadDir(Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return "";
        }
        return dir.getAbsolutePath();
    }
}
