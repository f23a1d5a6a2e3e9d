package com.torlenor.wyk88.widget;

import android.content.Context;

/**
 * Prompt to follow the WeChat account: a title and one button.
 */
public class CustomDialog_wx extends CustomDialog {

    public CustomDialog_wx(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public CustomDialog_wx create() {
            return fill(new CustomDialog_wx(context));
        }
    }
}
