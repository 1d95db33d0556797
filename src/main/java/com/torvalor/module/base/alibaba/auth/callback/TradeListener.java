/*
 * Listener for a trade outcome in three data-free cases: success, error or cancel.
 */
package com.torvalor.module.base.alibaba.auth.callback;

public interface TradeListener {

    void onSuccess();

    void onError();

    void onCancel();
}
