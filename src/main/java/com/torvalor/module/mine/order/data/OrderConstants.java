/*
 * String constants for order statuses and an order-data event name.
 */
package com.torvalor.module.mine.order.data;

public interface OrderConstants {

    // 订单状态
    String UNSETTLED_STATUS = "UNSETTLED"; 
    String SETTLED_STATUS = "SETTLED";
    String INVALID_STATUS = "INVALID";

    String EVENT_ORDER_DATA = "EVENT_ORDER_DATA";
}
