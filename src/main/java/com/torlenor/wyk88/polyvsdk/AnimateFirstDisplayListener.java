/*
 * Image loader listener that records, in a static list shared by all instances, each URI whose
 * load finished with a bitmap.
 */
package com.torlenor.wyk88.polyvsdk;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片加载监听器，记录已显示过的图片地址
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	/**
	 * The synchronized wrapper makes each single contains or add call hold the list's lock.
	 */
	public static List<String> displayedImages = Collections
			.synchronizedList(new LinkedList<String>());
	boolean cacheFound;

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		// Loads that end without a bitmap are not recorded.
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;

			// Checking first keeps one entry per URI.
			if (!displayedImages.contains(imageUri)) {
				displayedImages.add(imageUri);

			}
		}
	}

}
