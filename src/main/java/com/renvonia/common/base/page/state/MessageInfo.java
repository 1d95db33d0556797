package com.renvonia.common.base.page.state;

/**
 * A short message for the page, as text or a string resource.
 */
public class MessageInfo {
    public final int position;
    public final String message;
    public final int messageId;

    public MessageInfo(int position, String message) {
        this.position = position;
        this.message = message;
        this.messageId = 0;
    }

    public MessageInfo(int position, int messageId) {
        this.position = position;
        this.message = null;
        this.messageId = messageId;
    }
}
