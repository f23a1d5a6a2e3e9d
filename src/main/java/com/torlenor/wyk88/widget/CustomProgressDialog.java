/*
 * Builds a title-less loading dialog in code: a row holding an indeterminate spinner and then a
 * message text, with 16dp of padding. setMessage changes that text at any time; createDialog is a
 * plain constructor call.
 */
package com.torlenor.wyk88.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog: a spinner and a short message.
 */
public class CustomProgressDialog extends Dialog {
    private TextView message;

    public CustomProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp in pixels, for example 48 at density 3.0.
        int p = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout ll = new LinearLayout(context);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        ll.setPadding(p, p, p, p);
        ll.addView(new ProgressBar(context));
        message = new TextView(context);
        message.setPadding(p, 0, 0, 0);
        ll.addView(message);
        setContentView(ll);
        // Touches outside the dialog do not close it; the back key is left as the Dialog default.
        setCanceledOnTouchOutside(false);
    }

    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context);
    }

    public void setMessage(String s) {
        message.setText(s);
    }
}
