package com.syvilor.common.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 位图加载回调：onResourceReady 必须实现，其余按需覆写
 */
public abstract class BitmapTarget {

    public abstract void onResourceReady(@NonNull Bitmap resource);

    public void onSizeReady(int width, int height) {
    }

    public void onLoadStarted(@Nullable Drawable placeholder) {
    }

    public void onLoadFailed(@Nullable Drawable errorDrawable) {
    }
}
