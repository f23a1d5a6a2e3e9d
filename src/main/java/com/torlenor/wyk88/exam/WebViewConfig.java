/*
 * Applies one fixed set of WebView settings, which are JavaScript on, UTF-8 default text encoding
 * and zoom off. It also gives the view a transparent background, so the layout behind it shows
 * through.
 */
package com.torlenor.wyk88.exam;

import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Common settings of the WebViews that show question stems.
 */
public class WebViewConfig {

    public static void setWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
    }
}
