/*
 * Options read by ScreenshotHelper.compress; the defaults scale by pixel width with scaleValue 0,
 * so the size is kept, at quality 0.6.
 */
package com.torvalor.module.base.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ImageScaleConfig {
    @JSONField(name = "scaleWithMinPix")
    public boolean scaleWithMinPix = true;

    @JSONField(name = "scaleValue")
    public double scaleValue = 0;

    @JSONField(name = "quality")
    public double quality = 0.6;
}
