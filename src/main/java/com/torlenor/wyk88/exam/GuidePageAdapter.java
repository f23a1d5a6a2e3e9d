/*
 * Feeds a ViewPager from a caller-supplied list of BaseSubView pages. Each page is added to the
 * pager when requested and removed when dropped. The list is kept by reference, and the page last
 * made primary is remembered for getPrimaryItem.
 */
package com.torlenor.wyk88.exam;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class GuidePageAdapter extends PagerAdapter {

	private ArrayList<BaseSubView> pageViews;
	private View mCurrentView;

	public GuidePageAdapter(ArrayList<BaseSubView> check) {
		pageViews = check;
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// An empty list makes every page report POSITION_NONE, so notifyDataSetChanged drops them;
		// otherwise pages keep their places.
		if (pageViews != null && pageViews.size() == 0) {
			return POSITION_NONE;
		} else{
			return POSITION_UNCHANGED;
		}
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// Skips positions past the end of the current list, so removal after the list shrinks does
		// not throw.
		if (position > pageViews.size() - 1) {
			return;
		}
		((ViewPager) container).removeView(pageViews.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ViewGroup parent = (ViewGroup) pageViews.get(position).getParent();

		// A view still attached to another parent cannot be added again, so all of that parent's
		// children are cleared first.
		if (parent != null) {
			parent.removeAllViews();
		}
		container.addView(pageViews.get(position));
		pageViews.get(position).setTag(position);

		return pageViews.get(position);
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}
	
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        mCurrentView = (View) object;
    }
    
    public View getPrimaryItem(){
    	return mCurrentView;
    }
}
