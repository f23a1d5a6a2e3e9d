/*
 * Supplies images for Html.fromHtml by loading each img source with Glide. A placeholder drawable
 * is returned at once and filled in when the bitmap arrives. The TextView's text is then set again
 * so it redraws at the real size.
 */
package com.torlenor.wyk88.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class ImageGetterUtils {

    /**
     * Html 中的 img：先返回空的占位图，图片加载完后缩放到不超过 TextView 宽度并刷新文字
     */
    public static class MyImageGetter implements Html.ImageGetter {

        private final Context context;
        private final TextView textView;

        public MyImageGetter(Context context, TextView textView) {
            this.context = context;
            this.textView = textView;
        }

        @Override
        public Drawable getDrawable(String source) {
            // Starts with zero bounds and draws nothing until onResourceReady gives it a delegate.
            final UrlDrawable urlDrawable = new UrlDrawable();
            Glide.with(context).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    int max = textView.getWidth();
                    // Only shrinks, and keeps the aspect ratio: an 800x600 image in a 400 px wide
                    // view becomes 400x300. A width of 0, before layout, leaves the bitmap at its
                    // own size.
                    if (max > 0 && width > max) {
                        height = height * max / width;
                        width = max;
                    }
                    drawable.setBounds(0, 0, width, height);
                    urlDrawable.setBounds(0, 0, width, height);
                    urlDrawable.drawable = drawable;
                    // Setting the same text again makes the TextView lay out its spans anew with
                    // the placeholder's new bounds.
                    textView.setText(textView.getText());
                }
            });
            return urlDrawable;
        }
    }

    /**
     * A BitmapDrawable with no bitmap of its own; it draws only the delegate, and only once the
     * delegate is set.
     */
    private static class UrlDrawable extends BitmapDrawable {
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
