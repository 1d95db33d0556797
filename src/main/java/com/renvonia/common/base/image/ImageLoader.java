package com.renvonia.common.base.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.syvilor.common.glide.BitmapTarget;
import com.syvilor.common.glide.ImageConfig;
import com.syvilor.common.glide.ImageOptions;
import com.syvilor.common.glide.impl.GlideImageLoader;

import java.io.File;

/**
 * The app's image entry: static calls go to the loader set at start (AppComponentInitial), with
 * the default config.
 */
public class ImageLoader {

    private static final ImageLoader instance = new ImageLoader();

    private GlideImageLoader loader;
    private ImageConfig defaultConfig;

    public static ImageLoader getInstance() {
        return instance;
    }

    public ImageLoader setLoader(GlideImageLoader loader) {
        this.loader = loader;
        return this;
    }

    public ImageLoader setDefaultConfig(ImageConfig config) {
        this.defaultConfig = config;
        return this;
    }

    public static void load(ImageView view, Object model) {
        load(view, model, (ImageOptions) null);
    }

    /**
     * A negative placeholder loads without one.
     */
    public static void load(ImageView view, Object model, int placeholder) {
        load(view, model, ImageOptions.create().placeholder(placeholder));
    }

    public static void load(ImageView view, Object model, ImageOptions options) {
        instance.loader.load(view, model, options, instance.defaultConfig);
    }

    public static void display(ImageView view, String url) {
        load(view, url);
    }

    /**
     * 同步加载，不可在主线程调用
     */
    public static Bitmap loadBitmap(Object url) {
        return instance.loader.loadBitmap(url);
    }

    public static void loadBitmap(String url, BitmapTarget target) {
        instance.loader.loadBitmap(url, target);
    }

    public static void preload(File file) {
        instance.loader.preload(file);
    }

    public static long getCacheSize() {
        return instance.loader.getCacheSize();
    }

    public static void clearCache() {
        instance.loader.clearCache();
    }
}
