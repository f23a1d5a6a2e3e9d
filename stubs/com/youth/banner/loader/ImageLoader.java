// Stand-in for Banner 1.4's ImageLoader, written from this app's calls: the Banner asks it for
// one ImageView per page and has it fill the view from the page's path.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
