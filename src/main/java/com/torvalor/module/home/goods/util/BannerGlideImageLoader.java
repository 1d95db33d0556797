/*
 * Adapts the banner library's image loading to the app's own ImageLoader, stretching each image to
 * fill its view.
 */
package com.torvalor.module.home.goods.util;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

public class BannerGlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        com.renvonia.common.base.image.ImageLoader.load(imageView, path);
    }
}
