package com.torlenor.wyk88.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torlenor.wyk88.R;

/**
 * Confirm dialog on the w_dialog frame. The buttons do not dismiss it: each calls its listener with
 * the dialog, and the listener decides.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.w_dialog);
    }

    // Shows s in the view with this id; the view stays gone when s is empty.
    TextView text(int id, CharSequence s) {
        TextView v = (TextView) findViewById(id);
        v.setText(s);
        v.setVisibility(s == null || s.length() == 0 ? View.GONE : View.VISIBLE);
        return v;
    }

    // Shows the button with this id when it has a listener; a click calls it with which.
    TextView button(int id, String s, final OnClickListener listener, final int which) {
        TextView b = text(id, listener == null ? null : s);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(CustomDialog.this, which);
            }
        });
        return b;
    }

    void content(View v) {
        FrameLayout f = (FrameLayout) findViewById(R.id.w_content);
        f.addView(v);
        f.setVisibility(View.VISIBLE);
    }

    public static class Builder {
        Context context;
        String title, message, positiveText, negativeText;
        OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setPositiveButton(String text, OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
        }

        public void setNegativeButton(String text, OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
        }

        // Puts the title, message and both buttons on the dialog.
        <T extends CustomDialog> T fill(T dialog) {
            dialog.text(R.id.w_title, title);
            dialog.text(R.id.w_message, message);
            dialog.button(R.id.w_positive, positiveText, positiveListener, BUTTON_POSITIVE);
            dialog.button(R.id.w_negative, negativeText, negativeListener, BUTTON_NEGATIVE);
            return dialog;
        }

        public CustomDialog create() {
            return fill(new CustomDialog(context));
        }
    }
}
