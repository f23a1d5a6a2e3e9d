/*
 * Shows a titled picture. create sets only the title and does not call fill, so the message view
 * and both buttons are left as the layout has them. The message string goes to Glide as the image
 * source instead.
 */
package com.torlenor.wyk88.widget;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torlenor.wyk88.R;

/**
 * Teacher's WeChat: the title is the WeChat name and the message the URL of the teacher's picture.
 */
public class CustomDialog_freeinfo extends CustomDialog {

    public CustomDialog_freeinfo(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public CustomDialog_freeinfo create() {
            CustomDialog_freeinfo dialog = new CustomDialog_freeinfo(context);
            dialog.text(R.id.w_title, title);
            ImageView iv = new ImageView(context);
            // The view's height follows the loaded picture's aspect ratio; Glide then loads into
            // it asynchronously.
            iv.setAdjustViewBounds(true);
            dialog.content(iv);
            Glide.with(context).load(message).into(iv);
            return dialog;
        }
    }
}
