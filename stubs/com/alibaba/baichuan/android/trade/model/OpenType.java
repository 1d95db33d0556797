// Stand-in for Baichuan trade's OpenType (the trade SDK is not served): open in the Taobao app, or let the SDK choose.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Native, Auto
}
