/*
 * Reads a whole image file into memory and returns it as one Base64 string without line breaks, or
 * null for an empty path or a read error.
 */
package com.midelin.finance.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

    //图片文件转Base64，读不到时返回null
    public static String imgToBase64(String path) {
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 8 KB chunks and writes only the n bytes read each pass, so a short last
            // chunk adds no leftover bytes.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
