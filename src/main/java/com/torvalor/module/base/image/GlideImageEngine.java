/*
 * Loads image URIs into ImageViews through Glide for the a_2 callbacks. Two methods load a still
 * bitmap center-cropped to a square with a placeholder, one loads at a requested size fitted
 * without cropping at high priority, and one loads the URI as an animated GIF.
 */
package com.torvalor.module.base.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.zhihu.matisse.a.a_2;

public class GlideImageEngine implements a_2 {

    /**
     * Decodes as a bitmap, so an animated source shows one frame, scaled to resize by resize
     * pixels and center-cropped to fill the square; placeholder shows until loading finishes.
     */
    @Override
    public void a(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .placeholder(placeholder)
                .override(resize, resize)
                .centerCrop()
                .into(imageView);
    }

    /**
     * Builds the same request as the other placeholder overload, so both render identically.
     */
    @Override
    public void b(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .placeholder(placeholder)
                .override(resize, resize)
                .centerCrop()
                .into(imageView);
    }

    /**
     * Scales to fit within resizeX by resizeY without cropping, and asks Glide to schedule this
     * load ahead of lower-priority ones.
     */
    @Override
    public void a(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context)
                .load(uri)
                .override(resizeX, resizeY)
                .priority(Priority.HIGH)
                .fitCenter()
                .into(imageView);
    }

    /**
     * Decodes the URI as a GIF so it animates; no crop or fit is requested.
     */
    @Override
    public void b(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context)
                .asGif()
                .load(uri)
                .override(resizeX, resizeY)
                .priority(Priority.HIGH)
                .into(imageView);
    }

    /**
     * Always returns true.
     */
    @Override
    public boolean a() {
        return true;
    }
}
