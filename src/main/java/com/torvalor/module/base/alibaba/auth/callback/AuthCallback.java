/*
 * Callback for an authorization flow: a bound TopUserSession on success, or a failure code with a
 * message.
 */
package com.torvalor.module.base.alibaba.auth.callback;

import com.torvalor.module.base.alibaba.auth.api.model.TopUserSession;

public interface AuthCallback {

    void onBound(TopUserSession tus);

    void onFailure(int code, String msg);
}
