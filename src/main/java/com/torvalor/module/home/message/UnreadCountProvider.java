/*
 * Loads an unread count and delivers it to the given callback.
 */
package com.torvalor.module.home.message;

public interface UnreadCountProvider {
    void loadUnreadCount(UnreadCountCallback unreadCountCallback);
}
