package com.midelin.finance.utils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class Xutils {

    /**
     * The system property api.server (e.g. http://127.0.0.1:8080), when set, stands in for
     * everything before /api/ in the url.
     */
    public static void loadData(HttpRequest.HttpMethod method, String url, RequestParams params,
                                RequestCallBack<String> callBack) {
        String server = System.getProperty("api.server");
        int index = url.indexOf("/api/");
        if (!StringUtils.isEmpty(server) && index >= 0) {
            url = server + url.substring(index);
        }
        new HttpUtils().send(method, url, params, callBack);
    }
}
