/*
 * Decodes a local image file downsampled so its longer side is about 800 pixels or less. It reads
 * only the bounds first to pick a power-of-two sample size.
 */
package com.midelin.finance.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtil2 {
    private static final int MAX_SIDE = 800;

    //按比例缩小后读取本地图片
    public static Bitmap getImageFromLocal(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Example: 3000x2000 gives 3000, then 1500, then 750, which is not above 800, so
        // sampleSize is 4 and the result is about 750x500. If the bounds can't be read, outWidth
        // is -1 and sampleSize stays 1.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
