/*
 * Share content from JSON: title, message, link url, image url and a list of share channels.
 */
package com.torvalor.module.base.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ShareConfig {

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "message")
    public String message;

    @JSONField(name = "url")
    public String url;

    @JSONField(name = "imageUrl")
    public String imageUrl;

    /**
     * The Java name differs from its JSON key "taokl".
     */
    @JSONField(name = "taokl")
    public String taoCommand;

    @JSONField(name = "shareChannel")
    public List<String> shareChannel;
}
