package com.torvalor.module.base.image.handler.param;

/**
 * Parameters of the JS call mediaPhoto/cameraOrPhoto.
 */
public class PhotoOptions {
    public int maxCount;
}
