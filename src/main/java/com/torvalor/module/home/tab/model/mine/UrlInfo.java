/*
 * Holds the single url returned by the avatar upload request.
 */
package com.torvalor.module.home.tab.model.mine;

import com.alibaba.fastjson.annotation.JSONField;

public class UrlInfo {
    @JSONField(name = "url")
    public String url;
}
