package com.torlenor.wyk88.utils;

import android.text.Html;

public class HTMLUtils {

    /**
     * Parses HTML markup and returns its plain text.
     */
      public static String foHtml(String text){
          String s = Html.fromHtml("<html><head></head><body>" + text + "</body></html>").toString();
          return s ;
      }
}
