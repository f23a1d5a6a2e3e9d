/*
 * Adds nothing to TextView; the two-argument constructor lets layouts inflate it.
 */
package com.torlenor.wyk88.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Question-stem text.
 */
public class MyTextView extends TextView {

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
