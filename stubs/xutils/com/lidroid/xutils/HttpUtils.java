// Stand-in for xUtils 2's HttpUtils (no registry serves that library): sends the request with HttpURLConnection
// on a background thread and calls the callback back on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns nothing and starts a new thread for each call, unlike xUtils 2, whose send hands
     * back an HttpHandler that can cancel the request; callers of this stub cannot stop a request
     * once it is sent.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Runnable done;
                try {
                    final String body = request(method, url, params);
                    done = new Runnable() {
                        @SuppressWarnings("unchecked")
                        public void run() {
                            // The status given to onSuccess is always 200 here, whatever 2xx code
                            // the server sent, unlike xUtils 2, which passes on the response's
                            // real status code.
                            callBack.onSuccess(new ResponseInfo<T>((T) body, 200));
                        }
                    };
                } catch (final HttpException e) {
                    done = new Runnable() {
                        public void run() {
                            callBack.onFailure(e, e.getMessage());
                        }
                    };
                }
                mainHandler.post(done);
            }
        }).start();
    }

    private String request(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method.name());
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (params != null) {
                for (String[] header : params.getHeaders()) {
                    conn.setRequestProperty(header[0], header[1] == null ? "" : header[1]);
                }
            }
            if (method == HttpRequest.HttpMethod.POST) {
                StringBuilder form = new StringBuilder();
                if (params != null) {
                    for (String[] param : params.getBodyParams()) {
                        if (form.length() > 0) {
                            form.append('&');
                        }
                        form.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
                                .append(URLEncoder.encode(param[1] == null ? "" : param[1], "UTF-8"));
                    }
                }
                byte[] bytes = form.toString().getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = conn.getOutputStream();
                out.write(bytes);
                out.close();
            }
            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                conn.disconnect();
                throw new HttpException(status, "HTTP " + status);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            conn.disconnect();
            return buffer.toString("UTF-8");
        } catch (HttpException e) {
            throw e;
        } catch (Exception e) {
            throw new HttpException(e);
        }
    }
}
