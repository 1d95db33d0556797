/*
 * Image view that, when it has a drawable, keeps the width its parent offers and sets the height
 * so the drawable's intrinsic aspect ratio is kept; with no drawable it measures normally.
 */
package com.torvalor.module.home.goods.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class ResizableImageView extends AppCompatImageView {

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d != null) {
            // 按图片宽高比计算高度
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // The spec's mode is ignored and only its size is used. Example: width 1080 with a
            // 750x1334 drawable gives ceil(1080*1334/750) = ceil(1920.96) = 1921.
            int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
