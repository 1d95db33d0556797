package com.torvalor.module.base.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.zhihu.matisse.a.a_2;

/**
 * Glide-backed implementation of a_2.
 */
public class GlideImageEngine implements a_2 {

    @Override
    public void a(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        Glide.c(context)
                .j()
                .b(uri)
                .c(placeholder)
                .e(resize, resize)
                .k()
                .a(imageView);
    }

    @Override
    public void b(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        Glide.c(context)
                .j()
                .b(uri)
                .c(placeholder)
                .e(resize, resize)
                .k()
                .a(imageView);
    }

    @Override
    public void a(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.c(context)
                .b(uri)
                .e(resizeX, resizeY)
                .a(Priority.HIGH)
                .m()
                .a(imageView);
    }

    @Override
    public void b(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.c(context)
                .k()
                .b(uri)
                .e(resizeX, resizeY)
                .a(Priority.HIGH)
                .a(imageView);
    }

    /**
     * Always returns true.
     */
    @Override
    public boolean a() {
        return true;
    }
}
