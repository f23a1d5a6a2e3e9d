// Stand-in for citypickerview's WheelView, written from this app's calls: a NumberPicker-based
// scroll picker showing the items of an ArrayWheelAdapter.
package com.lljjcoder.citypickerview.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.lljjcoder.citypickerview.widget.wheel.adapters.ArrayWheelAdapter;

public class WheelView extends NumberPicker {
    private boolean cyclic;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Items are picked by scrolling, not typed in.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        String[] texts = new String[Math.max(adapter.getItemsCount(), 1)];
        texts[0] = "";
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            texts[i] = adapter.getItemText(i).toString();
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        setValue(0);
        setWrapSelectorWheel(cyclic);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        setWrapSelectorWheel(cyclic);
    }

    public void setCurrentItem(int index, boolean animated) {
        // The animated flag is ignored and the wheel jumps straight to the item, whereas the
        // library's WheelView scrolls there smoothly when the flag is true.
        setValue(index);
    }

    public int getCurrentItem() {
        return getValue();
    }
}
