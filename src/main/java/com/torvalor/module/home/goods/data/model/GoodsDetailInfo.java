/*
 * Detail response for one product, extending the shared goods item with picture, shop, activity,
 * collection and share fields. GoodsDetailViewModel keeps it as the current detail and copies its
 * fields into the picture and summary rows. It also copies them into a GoodsInfoItem for the
 * rebate store and converts shopInfo into a ShopInfo row. ShareInfo groups the share texts, image,
 * link and target channels.
 */
package com.torvalor.module.home.goods.data.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.torvalor.module.base.data.model.GoodsInfoItem;

import java.util.List;

/**
 * 商品详情
 */
public class GoodsDetailInfo extends GoodsInfoItem {

    // 底部导航跳转链接
    @JSONField(name = "goods_tw_detail_url")
    public String goods_tw_detail_url;
    @JSONField(name = "item_url")
    public String item_url;
    // 活动信息：图片、文本、跳转
    @JSONField(name = "activities")
    public ActivityInfo activities;
    //详情图
    @JSONField(name = "goods_detail_pics")
    public List<String> goods_detail_pics;
    //店铺信息
    @JSONField(name = "shopInfo")
    public JSONObject shopInfo;
    /**
     * Main picture. It is copied as pict_url into the rebate store entry and sent as the picture
     * when collecting.
     */
    @JSONField(name = "pic_url")
    public String pic_url;

    /**
     * 商品图片
     */
    @JSONField(name = "picList")
    public List<String> picList;

    /**
     * 是否收藏
     */
    @JSONField(name = "isCollection")
    public boolean isCollection;

    /**
     * Copied into GoodsSummary for the summary row.
     */
    @JSONField(name = "isCouponOverdue")
    public boolean isCouponOverdue;

    /**
     * 分享信息
     */
    @JSONField(name = "shareInfo")
    public ShareInfo shareInfo;

    /**
     * Reaches the summary row but not the item that updateCollection saves.
     */
    @JSONField(name = "rebateHelpUrl")
    public String rebateHelpUrl;

    /**
     * 分享信息
     */
    public static class ShareInfo {

        /**
         * 分享横图地址
         */
        @JSONField(name = "shareImg")
        public String shareImg;

        /**
         * 分享主题
         */
        @JSONField(name = "shareTitle")
        public String shareTitle;

        /**
         * 分享内容
         */
        @JSONField(name = "shareContent")
        public String shareContent;

        /**
         * 分享目标平台
         */
        @JSONField(name = "shareChannel")
        public List<String> shareChannels;

        /**
         * 分享URL
         */
        @JSONField(name = "shareLink")
        public String shareLink;

        /**
         * 淘口令
         */
        @JSONField(name = "taokl")
        public String taokl;

    }
}
