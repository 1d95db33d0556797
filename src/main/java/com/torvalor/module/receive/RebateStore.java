/*
 * Exposes the saved-coupon cache to other modules, passing items as JSON strings and identifying
 * them by num_iid.
 */
package com.torvalor.module.receive;

public interface RebateStore {
    void saveRebate(String item);
    void updateRebate(String item);
    boolean containsRebate(String numIid);
    String getRebatesJson();
    long getTotalPrice();
    long getValidCount();
    long getExpiredCount();
    String getValidRebatesJson(int count);
    void removeRebate(String numIid);
    void clearRebates();
}
