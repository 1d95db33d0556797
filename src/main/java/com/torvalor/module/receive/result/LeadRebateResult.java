/*
 * Carries one page of saved coupon goods to the list screen, with hasMore telling the adapter
 * whether more items follow.
 */
package com.torvalor.module.receive.result;

import com.torvalor.module.base.data.model.GoodsInfoItem;

import java.util.List;

public class LeadRebateResult {
    public boolean hasMore;
    public List<GoodsInfoItem> goods;

    public LeadRebateResult() {
    }

    public LeadRebateResult(boolean hasMore, List<GoodsInfoItem> goods) {
        this.hasMore = hasMore;
        this.goods = goods;
    }
}
