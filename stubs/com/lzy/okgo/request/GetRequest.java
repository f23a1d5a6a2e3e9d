// Stand-in for OkGo 2.x's GetRequest, written from this app's calls: params go in the query string.
package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    Request buildRequest(HttpUrl url) {
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        return new Request.Builder().url(builder.build()).get().build();
    }
}
