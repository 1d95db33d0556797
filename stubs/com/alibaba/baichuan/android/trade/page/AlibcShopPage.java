// Stand-in for Baichuan trade's AlibcShopPage (the trade SDK is not served): a shop page.
package com.alibaba.baichuan.android.trade.page;

public class AlibcShopPage extends AlibcBasePage {
    private final String shopId;

    public AlibcShopPage(String shopId) {
        this.shopId = shopId;
    }
}
