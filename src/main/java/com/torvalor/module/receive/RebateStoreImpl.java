/*
 * Implements RebateStore by parsing or serialising JSON with JsonUtils and handing every call to
 * the LeadRebateCache singleton, so it holds no state of its own.
 */
package com.torvalor.module.receive;

import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.json.JsonUtils;
import com.torvalor.module.base.data.model.GoodsInfoItem;
import com.torvalor.module.receive.cache.LeadRebateCache;

/**
 *
 * 领券对外API
 */
public class RebateStoreImpl implements RebateStore {

    @Override
    public void saveRebate(String item) {
        // Null or empty JSON is ignored. Otherwise the parsed item goes to saveItem, which also
        // drops items lacking coupon_info or num_iid.
        if (StringUtils.isEmpty(item)) return;

        GoodsInfoItem infoItem = JsonUtils.parse(item, GoodsInfoItem.class);
        LeadRebateCache.getInstance().saveItem(infoItem);
    }

    @Override
    public void updateRebate(String item) {
        // Same checks as saveRebate; updateItem only replaces an item already stored under the
        // same num_iid.
        if (StringUtils.isEmpty(item)) return;

        GoodsInfoItem infoItem = JsonUtils.parse(item, GoodsInfoItem.class);
        LeadRebateCache.getInstance().updateItem(infoItem);
    }

    @Override
    public boolean containsRebate(String numIid) {
        return LeadRebateCache.getInstance().containsItem(numIid);
    }

    @Override
    public String getRebatesJson() {
        return JsonUtils.toJson(LeadRebateCache.getInstance().getItems());
    }

    @Override
    public long getTotalPrice() {
        return LeadRebateCache.getInstance().getTotalPrice();
    }

    @Override
    public long getValidCount() {
        return LeadRebateCache.getInstance().getValidCount();
    }

    @Override
    public long getExpiredCount() {
        return LeadRebateCache.getInstance().getExpiredCount();
    }

    @Override
    public String getValidRebatesJson(int count) {
        return JsonUtils.toJson(LeadRebateCache.getInstance().getValidItems(count));
    }

    @Override
    public void removeRebate(String numIid) {
        LeadRebateCache.getInstance().removeItem(numIid);
    }

    @Override
    public void clearRebates() {
        LeadRebateCache.getInstance().clear();
    }
}
