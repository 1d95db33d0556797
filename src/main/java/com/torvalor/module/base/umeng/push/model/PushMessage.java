/*
 * Carries a push notification's body, link, type code, category and id. It exposes them both
 * through the PushPayload getters and through short-named accessors that share the same fields.
 * isOutLink decides whether the link starts with one of three accepted schemes.
 */
package com.torvalor.module.base.umeng.push.model;

import android.text.TextUtils;

import java.io.Serializable;

public class PushMessage implements PushPayload, Serializable {

    private String body;
    private String outLink;
    private String code;
    private String category;
    private String id;

    @Override
    public String getOutLinkUrl() {
        return outLink;
    }

    @Override
    public String getMessageBody() {
        return body;
    }

    @Override
    public String getTypeCode() {
        return code;
    }

    @Override
    public String getType() {
        return category;
    }

    @Override
    public boolean isOutLink() {
        return !TextUtils.isEmpty(outLink) && (outLink.startsWith("https://")
                || outLink.startsWith("http://") || outLink.startsWith("yyyq://"));
    }

    /**
     * id has no short-key accessor and is set apart from the payload fields.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    // Short accessor names match the keys of the push payload (b, u, c, t).
    public String getB() {
        return body;
    }

    public void setB(String body) {
        this.body = body;
    }

    public String getU() {
        return outLink;
    }

    public void setU(String outLink) {
        this.outLink = outLink;
    }

    public String getC() {
        return code;
    }

    public void setC(String code) {
        this.code = code;
    }

    public String getT() {
        return category;
    }

    public void setT(String category) {
        this.category = category;
    }

    @Override
    public String toString() {
        // Labels each field with its short payload key, plus id.
        return "PushMessage{" +
                "b='" + body + '\'' +
                ", u='" + outLink + '\'' +
                ", c='" + code + '\'' +
                ", t='" + category + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
