/*
 * Answers connectivity questions through a ConnectivityManager taken from the application context.
 * getInstance builds a new object on every call, so nothing is shared between callers.
 */
package com.torlenor.wyk88.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkManager {

    private final ConnectivityManager cm;

    private NetworkManager(Context context) {
        cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static NetworkManager getInstance(Context context) {
        return new NetworkManager(context);
    }

    public boolean isConnected() {
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 是否在使用运营商网络 */
    public boolean is3g() {
        NetworkInfo info = cm.getActiveNetworkInfo();
        // True for any mobile data connection, whatever its generation. No active network means
        // false.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
