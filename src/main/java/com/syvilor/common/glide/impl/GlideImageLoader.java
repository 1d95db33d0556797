package com.syvilor.common.glide.impl;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.syvilor.common.glide.BitmapTarget;
import com.syvilor.common.glide.ImageConfig;
import com.syvilor.common.glide.ImageOptions;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Loads images with Glide for the application.
 */
public class GlideImageLoader {

    private final Application application;

    public GlideImageLoader(Application application) {
        this.application = application;
    }

    /**
     * Options given for the load win; a zero placeholder or error falls back to the config's
     * default image, a negative one means none.
     */
    public void load(ImageView view, Object model, @Nullable ImageOptions options, @Nullable ImageConfig config) {
        int defaultImage = config != null ? config.getDefaultImage() : 0;
        RequestOptions request = new RequestOptions();
        int placeholder = options != null && options.getPlaceholder() != 0 ? options.getPlaceholder() : defaultImage;
        int error = options != null && options.getError() != 0 ? options.getError() : placeholder;
        if (placeholder > 0) {
            request = request.placeholder(placeholder);
        }
        if (error > 0) {
            request = request.error(error);
        }
        if (options != null) {
            if (options.getSize() > 0) {
                request = request.override(options.getSize());
            }
            if (options.getRadius() > 0) {
                request = request.transform(new CornersTransformation(options.getRadius(), options.getCorners()));
            }
        }
        Glide.with(view.getContext()).load(model).apply(request).into(view);
    }

    /**
     * Blocks until the bitmap is decoded: not for the main thread. Null when it fails.
     */
    public Bitmap loadBitmap(Object url) {
        try {
            return Glide.with(application).asBitmap().load(url).submit().get();
        } catch (Exception e) {
            return null;
        }
    }

    public void loadBitmap(String url, final BitmapTarget target) {
        Glide.with(application).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                target.onResourceReady(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                target.onLoadStarted(placeholder);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                target.onLoadFailed(errorDrawable);
            }
        });
    }

    public void preload(File file) {
        Glide.with(application).load(file).preload();
    }

    /**
     * Bytes in Glide's disk cache directory.
     */
    public long getCacheSize() {
        File dir = Glide.getPhotoCacheDir(application);
        long size = 0;
        File[] files = dir != null ? dir.listFiles() : null;
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }

    /**
     * Must run on the main thread (memory); the disk cache is cleared on a worker thread.
     */
    public void clearCache() {
        Glide.get(application).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(application).clearDiskCache();
            }
        }).start();
    }

    /**
     * Rounds the chosen corners (top-left, top-right, bottom-left, bottom-right) with one radius.
     */
    private static class CornersTransformation extends BitmapTransformation {

        private final float radius;
        private final boolean[] corners;

        CornersTransformation(float radius, boolean[] corners) {
            this.radius = radius;
            this.corners = corners;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            float tl = corners[0] ? radius : 0;
            float tr = corners[1] ? radius : 0;
            float bl = corners[2] ? radius : 0;
            float br = corners[3] ? radius : 0;
            Path path = new Path();
            path.addRoundRect(new RectF(0, 0, width, height), new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
            new Canvas(result).drawPath(path, paint);
            return result;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof CornersTransformation && ((CornersTransformation) o).radius == radius
                    && Arrays.equals(((CornersTransformation) o).corners, corners);
        }

        @Override
        public int hashCode() {
            return Float.valueOf(radius).hashCode() * 31 + Arrays.hashCode(corners);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(("corners" + radius + Arrays.toString(corners)).getBytes(Charset.forName("UTF-8")));
        }
    }
}
