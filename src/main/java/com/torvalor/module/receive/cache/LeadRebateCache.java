/*
 * Stores the coupon goods the user has saved in two lists held in CacheManager.defaultCache. One
 * list uses a fixed key and is written while logged out. The other uses keys prefixed with the
 * account phone and is written while a session is valid. Each list keeps a running price total
 * summed from coupon_info. Reads merge both lists with account items first, and saves and updates
 * post "save_rebate" so screens can reload.
 */
package com.torvalor.module.receive.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.event.EventBusHelper;
import com.syvilor.common.util.StringUtils;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.base.RebateUtils;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.base.data.model.GoodsInfoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 表示自己已领的优惠券
 */
public class LeadRebateCache {
    private static final String KEY_LEAD_REBATE = "lead_rebate";
    private static final String KEY_LEAD_REBATE_PRICE = "lead_rebate_price";

    private static LeadRebateCache instance;
    /**
     * Account-scoped keys, built as the phone plus a fixed suffix; they stay null until a
     * getInstance call sees a valid session.
     */
    private String rebatesKey;
    private String priceKey;

    /**
     * Creates the singleton once under a class lock, then reassigns the account keys on every
     * call, so account reads use the phone logged in at that moment.
     */
    public static LeadRebateCache getInstance() {
        if (instance == null) {
            synchronized (LeadRebateCache.class) {
                if (instance == null) {
                    instance = new LeadRebateCache();
                }
            }
        }

        instance.initKeys();
        return instance;
    }

    /**
     * Keys are only reassigned while a session is valid; after logout they keep the last account's
     * values.
     */
    private void initKeys() {
        if (ServiceLocator.get(AccountService.class).hasValidSession()) {
            rebatesKey = ServiceLocator.get(AccountService.class).getPhone() + KEY_LEAD_REBATE;
            priceKey = ServiceLocator.get(AccountService.class).getPhone() + KEY_LEAD_REBATE_PRICE;
        }
    }

    public void saveItem(GoodsInfoItem item) {
        // Items without a coupon value or num_iid are dropped silently. num_iid is the identity
        // used for duplicate checks, and coupon_info is added to the price total.
        if (item == null || StringUtils.isEmpty(item.coupon_info) || StringUtils.isEmpty(item.num_iid)) {
            return;
        }

        // Logged-in saves go to the account list, otherwise to the local list. The event is posted
        // even when the item was a duplicate and nothing changed.
        if (ServiceLocator.get(AccountService.class).hasValidSession()) {
            addRemote(item);
        } else {
            addLocal(item);
        }

        EventBusHelper.post("save_rebate");
    }

    public void updateItem(GoodsInfoItem item) {
        if (item == null || StringUtils.isEmpty(item.coupon_info) || StringUtils.isEmpty(item.num_iid)) {
            return;
        }

        String numIid = item.num_iid;

        // Only an item already present can be replaced. The local list is checked first, so an id
        // found in both lists updates only the local copy. The price total is not recomputed.
        if (getItems() != null && containsItem(numIid)) {
            List<GoodsInfoItem> localList = loadLocalList();
            List<GoodsInfoItem> remoteList = loadRemoteList();

            if (containsItemIn(numIid, localList)) {
                localList.set(indexOfItem(numIid, localList), item);
                CacheManager.defaultCache.put(KEY_LEAD_REBATE, localList);
            } else if (ServiceLocator.get(AccountService.class).hasValidSession() && containsItemIn(numIid, remoteList)) {
                remoteList.set(indexOfItem(numIid, remoteList), item);
                CacheManager.defaultCache.put(rebatesKey, remoteList);
            }

            EventBusHelper.post("save_rebate");
        }
    }

    private void addLocal(GoodsInfoItem item) {
        List<GoodsInfoItem> itemList = loadLocalList();
        // Duplicates in either list are rejected through containsItem. New items go to the front,
        // and coupon_info is parsed as a whole number: a total of 30 with coupon_info "5" becomes
        // 35. A non-numeric value throws NumberFormatException before anything is written.
        Long price = loadLocalPrice();
        if (!containsItem(item.num_iid)) {
            itemList.add(0, item);
            price += Long.valueOf(item.coupon_info);

            CacheManager.defaultCache.put(KEY_LEAD_REBATE_PRICE, price);
            CacheManager.defaultCache.put(KEY_LEAD_REBATE, itemList);
        }
    }

    private void addRemote(GoodsInfoItem item) {
        List<GoodsInfoItem> itemList = loadRemoteList();
        // Same steps as addLocal but under the account keys, so each account's price and list stay
        // paired.
        Long price = loadRemotePrice();

        if (!containsItem(item.num_iid)) {
            itemList.add(0, item);
            price += Long.valueOf(item.coupon_info);

            CacheManager.defaultCache.put(priceKey, price);
            CacheManager.defaultCache.put(rebatesKey, itemList);
        }
    }

    private List<GoodsInfoItem> loadLocalList() {
        // The anonymous TypeReference subclass keeps the generic List<GoodsInfoItem> type for
        // deserialising. A missing entry becomes a new empty list, so callers can add without null
        // checks.
        List<GoodsInfoItem> list = CacheManager.defaultCache.getByType(KEY_LEAD_REBATE, new TypeReference<List<GoodsInfoItem>>() {
        }.getType());
        return list == null ? new ArrayList<GoodsInfoItem>() : list;
    }

    private Long loadLocalPrice() {
        // An absent total counts as 0.
        Long priceLong = CacheManager.defaultCache.get(KEY_LEAD_REBATE_PRICE, Long.class);
        return priceLong == null ? 0L : priceLong;
    }

    private List<GoodsInfoItem> loadRemoteList() {
        List<GoodsInfoItem> list = CacheManager.defaultCache.getByType(rebatesKey, new TypeReference<List<GoodsInfoItem>>() {
        }.getType());
        return list == null ? new ArrayList<GoodsInfoItem>() : list;
    }

    private Long loadRemotePrice() {
        Long priceLong = CacheManager.defaultCache.get(priceKey, Long.class);
        return priceLong == null ? 0L : priceLong;
    }

    /**
     * Searches the merged view from getItems, so an id counts as present if either list has it; an
     * empty id is never present.
     */
    public boolean containsItem(String numIid) {
        if (TextUtils.isEmpty(numIid)) {
            return false;
        }

        boolean contains = false;
        List<GoodsInfoItem> items = getItems();
        if (items != null && !items.isEmpty()) {
            for (GoodsInfoItem itemItem : items) {
                if (numIid.equals(itemItem.num_iid)) {
                    contains = true;
                    break;
                }
            }
        }
        return contains;
    }

    private boolean containsItemIn(String numIid, List<GoodsInfoItem> items) {
        if (TextUtils.isEmpty(numIid)) {
            return false;
        }

        boolean contains = false;
        if (items != null && !items.isEmpty()) {
            for (GoodsInfoItem itemItem : items) {
                if (numIid.equals(itemItem.num_iid)) {
                    contains = true;
                    break;
                }
            }
        }
        return contains;
    }


    /**
     * Returns the first matching position, or -1 for an empty id or no match. Callers check
     * containsItemIn first, so -1 never reaches set or remove.
     */
    private int indexOfItem(String numIid, List<GoodsInfoItem> items) {
        if (TextUtils.isEmpty(numIid)) {
            return -1;
        }

        int index = -1;
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                GoodsInfoItem goodsInfoItem = items.get(i);
                if (numIid.equals(goodsInfoItem.num_iid)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Adds the account total, read only while logged in, to the local total; a missing total
     * counts as 0. For example, 20 + 15 gives 35.
     */
    public long getTotalPrice() {
        Long remotePrice = 0L;
        if (ServiceLocator.get(AccountService.class).hasValidSession()) {
            remotePrice = CacheManager.defaultCache.get(priceKey, Long.class);
            if (remotePrice == null) remotePrice = 0L;
        }
        Long localPrice = CacheManager.defaultCache.get(KEY_LEAD_REBATE_PRICE, Long.class);
        if (localPrice == null) localPrice = 0L;
        return remotePrice + localPrice;
    }

    /**
     * Builds a new list on each call: local items first, then account items inserted at index 0,
     * so account items come first. For local [A, B] and account [C], the result is [C, A, B].
     * Never returns null.
     */
    public List<GoodsInfoItem> getItems() {
        List<GoodsInfoItem> itemList = new ArrayList<>();
        List<GoodsInfoItem> localList = loadLocalList();
        if (localList != null && !localList.isEmpty()) {
            itemList.addAll(localList);
        }

        if (ServiceLocator.get(AccountService.class).hasValidSession()) {
            List<GoodsInfoItem> remoteList = loadRemoteList();
            if (remoteList != null && !remoteList.isEmpty()) {
                itemList.addAll(0, remoteList);
            }
        }

        return itemList;
    }

    /**
     * Walks getItems in order, skips coupons whose expiry text is the expired label, and stops
     * once offset items are collected. An offset of 0 returns an empty list, and a negative value
     * collects every valid item.
     */
    public List<GoodsInfoItem> getValidItems(int offset) {
        List<GoodsInfoItem> items = getItems();
        List<GoodsInfoItem> validItems = new ArrayList<>();
        for (GoodsInfoItem item : items) {
            if (validItems.size() == offset) break;
            if (StringUtils.equals("已过期", RebateUtils.getExpireText(item.coupon_end_time))) {
                continue;
            }
            validItems.add(item);
        }

        return validItems;
    }

    /**
     * Merged item count minus the expired count, each read from the cache separately; 5 items with
     * 2 expired gives 3.
     */
    public long getValidCount() {
        return getItems().size() - getExpiredCount();
    }

    public long getExpiredCount() {
        int expiredCount = 0;
        for (GoodsInfoItem item : getItems()) {
            if (StringUtils.equals("已过期", RebateUtils.getExpireText(item.coupon_end_time))) {
                expiredCount++;
            }
        }

        return expiredCount;
    }

    /**
     * Removes from the local list when it holds the id, else from the account list while logged
     * in; the price total is left unchanged.
     */
    public void removeItem(String numIid) {
        if (getItems() != null && containsItem(numIid)) {
            List<GoodsInfoItem> localList = loadLocalList();
            List<GoodsInfoItem> remoteList = loadRemoteList();

            if (containsItemIn(numIid, localList)) {
                localList.remove(indexOfItem(numIid, localList));
                CacheManager.defaultCache.put(KEY_LEAD_REBATE, localList);
            } else if (ServiceLocator.get(AccountService.class).hasValidSession() && containsItemIn(numIid, remoteList)) {
                remoteList.remove(indexOfItem(numIid, remoteList));
                CacheManager.defaultCache.put(rebatesKey, remoteList);
            }
        }
    }

    /**
     * Removes only the local list entry; the account lists and both price totals remain.
     */
    public void clear() {
        CacheManager.defaultCache.remove(KEY_LEAD_REBATE);
    }
}
