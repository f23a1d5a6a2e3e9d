/*
 * Measures the grid at the full height of all its rows, so a scrolling parent can show every item.
 */
package com.torlenor.wyk88.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** 
 * Description:继承于GridView，重写onMeasure方法，用于嵌套在ScrollView中完全展示GridView内容
 * 
 */
public class CustomGridView extends GridView{

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomGridView(Context context) {
		super(context);
	}

	public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, so the size is shifted into the lower
        // bits; AT_MOST with this bound lets the grid take whatever height its rows need.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
