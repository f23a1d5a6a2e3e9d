// Stand-in for OkGo 2.x (com.lzy.okgo), written from this app's calls in OkGoUtils:
// sends real HTTP through okhttp3 and reports to the callback on the main thread.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

public class OkGo {
    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
