/*
 * String constants naming the keys for an open type, URL, bind relation, goods ID and shop ID.
 */
package com.torvalor.module.base.alibaba.trade;

public interface OpenAliPageKeys {

    String KEY_OPEN_TYPE = "openType";

    String KEY_URL = "url";
    String KEY_BIND_RELATION = "bindRelation";

    String KEY_GOODS_ID = "goodsId";
    String KEY_SHOP_ID = "shopId";
}
