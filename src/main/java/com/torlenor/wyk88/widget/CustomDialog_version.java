/*
 * Builds the new-version dialog through the shared fill, then sets the message a second time only
 * to change its alignment.
 */
package com.torlenor.wyk88.widget;

import android.content.Context;
import android.view.Gravity;

import com.torlenor.wyk88.R;

/**
 * New-version dialog: the version as title, the release notes left-aligned, and the two buttons.
 */
public class CustomDialog_version extends CustomDialog {

    public CustomDialog_version(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public CustomDialog_version create() {
            CustomDialog_version dialog = fill(new CustomDialog_version(context));
            // text returns the message view, so this writes the same text again and aligns it to
            // the start edge.
            dialog.text(R.id.w_message, message).setGravity(Gravity.START);
            return dialog;
        }
    }
}
