// Stand-in for Baichuan trade's AlibcBasePage (the trade SDK is not served): a Taobao page named by type, not by URL.
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
}
