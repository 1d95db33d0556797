/*
 * Callback contract reporting a share's outcome: result, failure or cancellation.
 */
package com.torvalor.module.base.umeng.share.callback;

public interface ShareListener {
    void onResult(boolean success, String message);

    void onFail(String message);

    void onCancel(String message);
}
