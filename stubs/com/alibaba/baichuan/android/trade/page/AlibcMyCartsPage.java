// Stand-in for Baichuan trade's AlibcMyCartsPage (the trade SDK is not served): the user's Taobao cart.
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyCartsPage extends AlibcBasePage {
}
