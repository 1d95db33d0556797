/*
 * Holds two string keys for passing goods platform and entrance values.
 */
package com.torvalor.module.home.tab.api;

public class GoodsParams {
	public static final String platformIdKey = "parameter_goods_platform_id";
	public static final String entranceCodeKey = "parameter_goods_entrance_code";
}
