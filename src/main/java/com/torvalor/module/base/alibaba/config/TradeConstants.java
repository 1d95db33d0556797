/*
 * Interface constants for the trade SDK's app key and promotion ids, visible to any class that
 * names or implements the interface.
 */
package com.torvalor.module.base.alibaba.config;

public interface TradeConstants {

    // 百川应用AppKey
    String APP_KEY = "YOUR_BAICHUAN_APP_KEY";
    // 推广专属pid
    String PID_SPEC = "YOUR_PID";
    // 推广通用pid
    String PID = "YOUR_ADZONE_ID";
}
