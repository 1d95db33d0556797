/*
 * Collects share content through a fluent builder; build wraps the builder itself in a
 * ShareRequest, so the request's data is read through its builder field.
 */
package com.torvalor.module.base.umeng.share.model;

import java.util.List;

public class ShareRequest {
    /**
     * Holds the very builder that built it, not a copy, so setters called on that builder after
     * build still change this request, and two build calls share one state.
     */
    public Builder builder;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public String title; //标题
        public String text; //标题下面的 文字
        public String url; //点击后跳转的链接
        public String imageUrl; //分享的图片
        public String description; //分享的内容
        public List<String> platforms; //可以分享的平台

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder imageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        /**
         * The list reference is stored as given, so later changes the caller makes to it show
         * through.
         */
        public Builder platforms(List<String> platforms) {
            this.platforms = platforms;
            return this;
        }

        public ShareRequest build() {
            ShareRequest request = new ShareRequest();
            request.builder = this;
            return request;
        }
    }
}
