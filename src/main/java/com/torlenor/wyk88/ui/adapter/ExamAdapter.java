/*
 * Shows a list of BaseFragment objects as pager pages by using each fragment's root view directly,
 * adding it to the container when its page is created and removing it when the page is destroyed.
 * The view itself is the page key and is matched by identity, so the base class's fragment
 * handling is bypassed.
 */
package com.torlenor.wyk88.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.torlenor.wyk88.ui.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * Adapter
 */
public class ExamAdapter extends FragmentPagerAdapter {

    private ArrayList<BaseFragment> mPagers;

    public ExamAdapter(FragmentManager fragmentManager, ArrayList<BaseFragment> pagers) {
        super(fragmentManager);
        mPagers = pagers;
    }

    @Override
    public int getCount() {
        return mPagers.size();
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each fragment's mRootView must already exist and have no parent, since addView rejects a
        // view that is already attached elsewhere.
        View view = mPagers.get(position).mRootView;
        container.addView(view);
        return view;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // the pages are views, not fragments
    }
    @Override
    public Fragment getItem(int position) {
        return null;
    }
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
