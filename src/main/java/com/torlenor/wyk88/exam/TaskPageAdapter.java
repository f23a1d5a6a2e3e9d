/*
 * Pager over a fixed list of views, where each view is its own page key. instantiateItem first
 * detaches a view from any earlier parent, because adding a view that still has a parent throws
 * IllegalStateException. destroyItem removes it again. isViewFromObject compares by identity
 * because the key is the view itself.
 */
package com.torlenor.wyk88.exam;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager over a fixed list of prepared page views (TaskActivity's task cards).
 */
public class TaskPageAdapter extends PagerAdapter {

    private ArrayList<View> views;

    public TaskPageAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
