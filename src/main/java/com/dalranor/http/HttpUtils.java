/*
 * Sends form posts with xUtils. postMap rewrites the URL through hostOf, adds each map entry as a
 * body parameter and passes the answer text to a HttpCallBack. Only success and error reach the
 * callback, while cancel and finish are ignored.
 */
package com.dalranor.http;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Map;

/**
 * Posts a form to the backend and hands the answer back on the main thread.
 * The system property "api.host" (e.g. http://127.0.0.1:8080) replaces each URL's scheme and host.
 */
public class HttpUtils {

    public void postMap(String url, Map<String, String> params, final HttpCallBack callBack) {
        RequestParams requestParams = new RequestParams(hostOf(url));
        // A null map sends a post with no body parameters.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestParams.addBodyParameter(entry.getKey(), entry.getValue());
            }
        }
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callBack.onSusscess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only the throwable's message goes on, and that message may be null.
                callBack.onError(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    static String hostOf(String url) {
        String host = System.getProperty("api.host");
        if (host == null || host.isEmpty()) {
            return url;
        }
        String trimmed = url.trim();
        int start = trimmed.indexOf("://");
        // Without "://" the search for the path starts at index 0, so "a/b" keeps "/b".
        int path = trimmed.indexOf('/', start < 0 ? 0 : start + 3);
        return host + (path < 0 ? "/" : trimmed.substring(path));
    }

    public static abstract class HttpCallBack {
        public abstract void onSusscess(String data);

        /**
         * Overriding is optional; by default an error is dropped.
         */
        public void onError(String msg) {
        }
    }
}
