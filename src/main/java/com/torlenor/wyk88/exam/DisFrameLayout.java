/*
 * Abstract FrameLayout whose constructors call onCreate; onPause, onResume and onDestory are left
 * to subclasses.
 */
package com.torlenor.wyk88.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class DisFrameLayout extends FrameLayout {

	public DisFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DisFrameLayout(Context context) {
		super(context);
		init();
	}

	private void init() {
		// Runs inside the super constructor, so subclass field initializers have not run yet.
		onCreate();
	}

	public abstract void onCreate();

	public abstract void onDestory();

	public abstract void onPause();

	public abstract void onResume();
}
