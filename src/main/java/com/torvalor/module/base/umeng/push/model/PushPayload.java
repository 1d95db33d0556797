package com.torvalor.module.base.umeng.push.model;

/**
 * What a push message carries, whatever its wire format.
 */
public interface PushPayload {

    String getOutLinkUrl();

    String getMessageBody();

    String getTypeCode();

    String getType();

    boolean isOutLink();
}
