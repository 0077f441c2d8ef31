/*
 * Adapts Glide to the banner library's ImageLoader, so each banner slide loads its path, in any
 * form Glide accepts, into the given ImageView.
 */
package com.wellano.poster.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 第三方轮播图
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
