package com.torlenor.wyk88.ui.adapter;

import android.content.Context;

/**
 * The same ViewHolder list adapter as the exam package's, for ui.adapter.SubjectAdapter.
 */
public abstract class SimpleBaseAdapter<T> extends com.torlenor.wyk88.exam.SimpleBaseAdapter<T> {

    public SimpleBaseAdapter(Context context) {
        super(context);
    }
}
