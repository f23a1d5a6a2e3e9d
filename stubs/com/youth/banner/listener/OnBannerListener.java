// Stand-in for Banner 1.4's click listener, written from this app's calls: position is 0-based.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
