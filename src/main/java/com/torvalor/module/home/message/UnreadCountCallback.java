/*
 * Receives an unread message count, delivered by an UnreadCountProvider.
 */
package com.torvalor.module.home.message;

public interface UnreadCountCallback {
    public void onUnreadCount(int count);
}
