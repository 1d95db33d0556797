/*
 * Callback for an operation with no result data: success, or a failure code with a message.
 */
package com.torvalor.module.base.alibaba.auth.callback;

public interface ResultCallback {

    void onSuccess();

    void onFailure(int code, String msg);
}
