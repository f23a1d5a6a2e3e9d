package com.torlenor.wyk88.widget;

import android.content.Context;

/**
 * Progress dialog for signing in.
 */
public class CustomLoginDialog extends CustomProgressDialog {

    public CustomLoginDialog(Context context) {
        super(context);
    }
}
