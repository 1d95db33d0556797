/*
 * Receives whether a push alias bind or unbind succeeded.
 */
package com.torvalor.module.base.umeng.push.callback;

public interface AliasCallback {

    void onResult(boolean isSuccess);

}
