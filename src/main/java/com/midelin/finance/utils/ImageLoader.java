/*
 * Shows a remote image in an ImageView. A bitmap already in the shared memory cache is set at
 * once. Otherwise a new thread downloads and decodes it, caches it under its URL, and posts the
 * view update back to the main thread.
 */
package com.midelin.finance.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ImageLoader {
    /**
     * Static and synchronized because every loader instance and every download thread reads and
     * writes it; keys are the exact URL strings passed in.
     */
    private static Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    /**
     * Bound to the main looper, so the view is only touched on the UI thread even though decoding
     * runs on the worker.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        Bitmap cached = memoryCache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = conn.getInputStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    conn.disconnect();
                    // Data that doesn't decode as an image gives null, so nothing is cached and
                    // the view keeps what it showed.
                    if (bitmap == null) {
                        return;
                    }
                    memoryCache.put(url, bitmap);
                    handler.post(new Runnable() {
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
