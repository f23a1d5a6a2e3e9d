package com.torlenor.wyk88.widget;

import android.content.Context;

/**
 * Notice dialog ("休息一会儿" and the like) with a single button.
 */
public class CustomDialog_xiuxi extends CustomDialog {

    public CustomDialog_xiuxi(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.Builder {
        private String di;

        public Builder(Context context) {
            super(context);
        }

        public void setMessage(int resId) {
            setMessage(context.getString(resId));
        }

        // Text of the bottom button; it replaces the positive button's text.
        public void setDi(String di) {
            this.di = di;
        }

        @Override
        public CustomDialog_xiuxi create() {
            if (di != null) {
                positiveText = di;
            }
            return fill(new CustomDialog_xiuxi(context));
        }
    }
}
