// Stand-in for OkGo 2.x's BaseRequest, written from this app's calls. If the system property
// wyk88.server is set (e.g. http://host:port), requests to host server6.example, and to WeChat's sign-in
// server api.weixin.qq.com, go there instead.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.StringCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest {
    /**
     * A plain OkHttpClient keeps okhttp's 10-second timeouts, whereas OkGo 2.x sets its client to
     * 60 seconds.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String url;
    final Map<String, String> params = new LinkedHashMap<>();

    BaseRequest(String url) {
        this.url = url;
    }

    abstract Request buildRequest(HttpUrl url);

    // Keys are kept verbatim; null values are left out.
    public BaseRequest params(Map<String, String> params, boolean... isReplace) {
        // The isReplace flag is ignored, so a key that is already present is always overwritten;
        // OkGo 2.x keeps both values when false is passed.
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                this.params.put(e.getKey(), e.getValue());
            }
        }
        return this;
    }

    public void execute(final StringCallback callback) {
        callback.onBefore(this);
        HttpUrl target = HttpUrl.get(url);
        String server = System.getProperty("wyk88.server");
        if (server != null && ("server6.example".equals(target.host()) || "api.weixin.qq.com".equals(target.host()))) {
            HttpUrl base = HttpUrl.get(server);
            target = target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        }
        CLIENT.newCall(buildRequest(target)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    postError(callback, call, response, e);
                    return;
                }
                if (response.code() == 404 || response.code() >= 500) {
                    postError(callback, call, response, new Exception("服务器数据异常!"));
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(body, call, response);
                        callback.onAfter(body, null);
                    }
                });
            }
        });
    }

    private static void postError(final StringCallback callback, final Call call, final Response response, final Exception e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
                callback.onAfter(null, e);
            }
        });
    }
}
