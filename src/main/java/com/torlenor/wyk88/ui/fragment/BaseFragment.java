package com.torlenor.wyk88.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the main screen's tabs: the page view is built once, from initViews(), when the
 * fragment is created, then initData() loads it. ExamAdapter shows mRootView in the pager.
 */
public abstract class BaseFragment extends Fragment {

    public View mRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = initViews();
        initData();
    }

    public abstract View initViews();

    public abstract void initData();
}
