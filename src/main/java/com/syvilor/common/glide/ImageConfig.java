package com.syvilor.common.glide;

/**
 * 全局图片配置：默认图用作未指定时的占位图和错误图
 */
public class ImageConfig {

    private int defaultImage;

    public static ImageConfig create() {
        return new ImageConfig();
    }

    public ImageConfig setDefaultImage(int defaultImage) {
        this.defaultImage = defaultImage;
        return this;
    }

    public int getDefaultImage() {
        return defaultImage;
    }
}
