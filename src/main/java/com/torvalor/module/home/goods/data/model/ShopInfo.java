/*
 * Shop row, type 2, shown after the summary. GoodsDetailViewModel builds it by serializing the
 * detail's raw shopInfo object and parsing the result into this class, so these JSON keys must
 * match the server's shop field names. The three scores are kept as strings.
 */
package com.torvalor.module.home.goods.data.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ShopInfo extends DetailItem {
    @JSONField(name = "shopLogo")
    public String shopLogo;

    @JSONField(name = "shopTitle")
    public String shopTitle;

    @JSONField(name = "isShopTmall")
    public boolean isShopTmall;

    // 描述相符分数
    @JSONField(name = "shopDepictScore")
    public String shopDepictScore;
    // 服务态度分数
    @JSONField(name = "sellerServiceScore")
    public String sellerServiceScore;
    // 物流服务分数
    @JSONField(name = "logisticsServiceScore")
    public String logisticsServiceScore;

    @Override
    public int getItemType() {
        return 2;
    }
}
