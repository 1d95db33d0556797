/*
 * Fastjson model for one page of the order list response. Each field is bound to the JSON key of
 * the same name through @JSONField. It holds the order items, a hasNext paging flag, and text and
 * URL fields for grant help, settlement tips and order repair. Each item is a ListItem, which adds
 * payment and status data to the inherited goods fields.
 */
package com.torvalor.module.mine.order.data.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.torvalor.module.base.data.model.GoodsInfoItem;

import java.util.List;

public class OrderResult {

    @JSONField(name = "list")
    public List<ListItem> list;

    /**
     * A true value means another page can be requested with the next page number.
     */
    @JSONField(name = "hasNext")
    public boolean hasNext;

    @JSONField(name = "grantDesc")
    public String grantDesc;

    @JSONField(name = "grantHelpUrl")
    public String grantHelpUrl;

    @JSONField(name = "settlementTips")
    public String settlementTips;

    @JSONField(name = "unsettledTips")
    public String unsettledTips;

    /**
     * The commission totals are kept as strings exactly as the server sends them, with no numeric
     * parsing here.
     */
    @JSONField(name = "settlementCommission")
    public String settlementCommission;

    @JSONField(name = "unsettledCommission")
    public String unsettledCommission;

    @JSONField(name = "repairOrderDesc")
    public String repairOrderDesc;

    @JSONField(name = "repairOrderUrl")
    public String repairOrderUrl;
    
    /**
     * 商品信息
     */
    public static class ListItem extends GoodsInfoItem {

        /**
         * The payment amount is kept as a string; orderFlow holds an ordered list of flow steps as
         * text.
         */
        @JSONField(name = "paymentAmount")
        public String paymentAmount;

        @JSONField(name = "orderStatus")
        public String orderStatus;

        @JSONField(name = "orderFlow")
        public List<String> orderFlow;
    }
}
