/*
 * Slides a bottom bar in or out by its own full height over 300 ms, with both directions sharing
 * slide.
 */
package com.torlenor.wyk88.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

/**
 * 底部提醒栏的进出动画
 */
public class AnimationUtils {

    /** 从底部滑入 */
    public static void topin(RelativeLayout view) {
        view.startAnimation(slide(1f, 0f));
    }

    /** 向底部滑出 */
    public static void downout(RelativeLayout view) {
        view.startAnimation(slide(0f, 1f));
    }

    /**
     * Y values are fractions of the view's own height: 1f is one full height below its laid-out
     * position and 0f is in place. X stays at 0.
     */
    private static Animation slide(float fromY, float toY) {
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        anim.setDuration(300);
        return anim;
    }
}
