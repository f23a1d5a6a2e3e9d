/*
 * Makes a GridView report the full height of its content instead of a fixed one, so all rows show
 * when it sits inside a scrolling parent; the constructors only pass through.
 */
package com.torlenor.wyk88.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView {
    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with an unbounded height so the grid shows all rows inside a scrolling parent
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        // The height limit is Integer.MAX_VALUE >> 2 because a measure spec keeps its mode in the
        // top two bits and leaves 30 bits for the size. The width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
