package com.torlenor.wyk88.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pager of the sub-questions (子题) of a compound question.
 */
public class CustomZiViewPager extends CustomViewPager {

    public CustomZiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
