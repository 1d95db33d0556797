package com.torvalor.module.base.image.handler.param;

/**
 * Parameters of the JS call tools/pickPhotos.
 */
public class CropOptions {
    /** Take a photo instead of choosing from the album. */
    public boolean fromCamera;
    public int maxCount = 1;
    /** 0: 70% of each side; with fixedWidth the target width; else a scale factor. */
    public double size;
    public boolean fixedWidth;
    /** JPEG quality as a fraction. */
    public double quality = 0.8;
}
