/*
 * Success-or-failure listener, passed to the close-account dialog here.
 */
package com.torvalor.module.account;

public interface LoginCallback {

    void onSuccess();

    void onFailure();

}
