/*
 * Inflates a layout without a parent, so the root's layout_ attributes are not applied.
 */
package com.torlenor.wyk88.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class ViewUtil {

    public static View inflatetView(Context context, int layoutRes) {
        return LayoutInflater.from(context).inflate(layoutRes, null);
    }
}
