// Stand-in for Baichuan trade's AlibcTradeResult (the trade SDK is not served): no trade completes here, so none is made.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
