package com.torvalor.module.home.guide.api.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 闪屏信息: the image or mp4 to show, the page a tap opens, and how long an image stays (seconds).
 */
public class SplashInfo {
    @JSONField(name = "resourceUrl")
    public String resourceUrl;

    @JSONField(name = "targetUrl")
    public String targetUrl;

    @JSONField(name = "duration")
    public int duration;
}
