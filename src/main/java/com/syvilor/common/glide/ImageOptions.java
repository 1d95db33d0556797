package com.syvilor.common.glide;

/**
 * 单次加载的选项：尺寸（像素）、占位图、错误图、圆角半径（像素）与圆角所在的角
 */
public class ImageOptions {

    int size;
    int placeholder;
    int error;
    float radius;
    boolean[] corners = {true, true, true, true};

    public static ImageOptions create() {
        return new ImageOptions();
    }

    public ImageOptions size(int size) {
        this.size = size;
        return this;
    }

    public ImageOptions placeholder(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public ImageOptions error(int error) {
        this.error = error;
        return this;
    }

    public ImageOptions radius(float radius) {
        this.radius = radius;
        return this;
    }

    /**
     * 哪些角取圆角：左上、右上、左下、右下
     */
    public ImageOptions corners(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        this.corners = new boolean[]{topLeft, topRight, bottomLeft, bottomRight};
        return this;
    }

    public int getSize() {
        return size;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public int getError() {
        return error;
    }

    public float getRadius() {
        return radius;
    }

    public boolean[] getCorners() {
        return corners;
    }
}
