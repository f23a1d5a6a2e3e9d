package com.torlenor.wyk88.widget;

import android.content.Context;

/**
 * The framework's progress dialog under the app's name (the update download uses its bar style).
 */
public class ProgressDialog extends android.app.ProgressDialog {

    public ProgressDialog(Context context) {
        super(context);
    }
}
