/*
 * List adapter that reuses row views. getView inflates the layout from getItemResource only when
 * no recycled row is given, and stores a ViewHolder in the row's tag. On recycled rows it reads
 * the holder back from the tag. It then lets the subclass fill the row through getItemView. The
 * holder caches each child view by id after its first findViewById.
 */
package com.torlenor.wyk88.exam;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * List adapter on the ViewHolder pattern: subclasses give the row layout (getItemResource) and
 * fill a row (getItemView) through a ViewHolder that caches the row's views by id.
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;

    public SimpleBaseAdapter(Context context) {
        mContext = context;
    }

    @Override
    public abstract T getItem(int position);

    public abstract int getItemResource();

    public abstract View getItemView(int position, View convertView, ViewHolder holder);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with false keeps the layout params from the row's XML without
            // attaching the row; the list attaches it itself.
            convertView = LayoutInflater.from(mContext).inflate(getItemResource(), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return getItemView(position, convertView, holder);
    }

    public static class ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();
        private final View convertView;

        public ViewHolder(View convertView) {
            this.convertView = convertView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            // A missing id is cached as null, which reads back as absent, so it is looked up again
            // on every call.
            if (view == null) {
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            // The cast is unchecked. A wrong V type fails with ClassCastException where the caller
            // uses the result.
            return (V) view;
        }
    }
}
