package com.torlenor.wyk88.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView of the class list rows.
 */
public class ScrollViewme extends ScrollView {

    public ScrollViewme(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
