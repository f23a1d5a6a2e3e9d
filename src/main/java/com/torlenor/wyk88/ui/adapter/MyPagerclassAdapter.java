/*
 * Adds nothing to TaskPageAdapter; the view list given to the constructor goes straight to it.
 */
package com.torlenor.wyk88.ui.adapter;

import android.view.View;

import com.torlenor.wyk88.exam.TaskPageAdapter;

import java.util.ArrayList;

/**
 * Pager over ClassCenter's three promotion pages.
 */
public class MyPagerclassAdapter extends TaskPageAdapter {

    public MyPagerclassAdapter(ArrayList<View> views) {
        super(views);
    }
}
