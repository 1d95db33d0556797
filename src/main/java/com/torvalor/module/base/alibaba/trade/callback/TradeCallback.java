/*
 * Callback contract: onSuccess takes no data, onFailure receives a message string.
 */
package com.torvalor.module.base.alibaba.trade.callback;

/**
 * @Description 淘宝回调
 */
public interface TradeCallback {

    void onSuccess();

    void onFailure(String msg);
}
