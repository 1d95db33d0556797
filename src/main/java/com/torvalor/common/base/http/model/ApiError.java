/*
 * Holds an error body that fastjson maps from the keys tip, message and buttons. The buttons key
 * is one nested object with type, title and url.
 */
package com.torvalor.common.base.http.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ApiError {
    @JSONField(name = "tip")
    public int tip;
    @JSONField(name = "message")
    public String message;
    @JSONField(name = "buttons")
    public ErrorButton buttons;

    public static class ErrorButton {
        @JSONField(name = "type")
        public int type;
        @JSONField(name = "title")
        public String title;
        @JSONField(name = "url")
        public String url;
    }
}
