// Stand-in for citypickerview's ArrayWheelAdapter, written from this app's calls: the items a
// WheelView shows.
package com.lljjcoder.citypickerview.widget.wheel.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        return String.valueOf(items[index]);
    }
}
