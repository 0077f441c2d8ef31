// Stand-in for the youth Banner library (not served): the hook that draws one banner item into an ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    /** Draws item {@code path} (whatever the app put in the image list) into {@code imageView}. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
