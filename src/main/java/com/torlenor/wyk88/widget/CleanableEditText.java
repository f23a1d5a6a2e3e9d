/*
 * Shows a clear icon as the right compound drawable while the field is focused and not empty, and
 * empties the field when a touch ends over that icon. Both text changes and focus changes call
 * updateClear, which recomputes whether the icon shows.
 */
package com.torlenor.wyk88.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon on the right while it has focus and text; tapping the icon empties it.
 */
public class CleanableEditText extends EditText {
    private Drawable clear;

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clear = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) getTextSize();
        // The icon is a square the size of the text.
        clear.setBounds(0, 0, size, size);
        updateClear();
    }

    private void updateClear() {
        if (clear == null) {
            return; // called from the super constructor, before clear is set
        }
        Drawable[] d = getCompoundDrawables();
        // The left, top and bottom drawables are kept. The right slot is always replaced, by the
        // icon or by null.
        setCompoundDrawables(d[0], d[1], isFocused() && length() > 0 ? clear : null, d[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClear();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The icon is present only when the right drawable is set. getTotalPaddingRight covers the
        // icon together with its padding.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            setText("");
        }
        // The event still goes to EditText, so focus and cursor handling continue.
        return super.onTouchEvent(event);
    }
}
