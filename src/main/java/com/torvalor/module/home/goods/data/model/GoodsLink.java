/*
 * Reply to the goods link request used by GoodsRouteHandler. doesAuthorized picks the path: when
 * true, the links, the optional mini-program target and the platform code go to the platform
 * launcher. When false, the platform code starts authorization, and the link is requested again
 * after it succeeds.
 */
package com.torvalor.module.home.goods.data.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 获取商品链接返回数据模型
 */
public class GoodsLink {

    /**
     * 跳转链接
     */
    @JSONField(name = "clickUrl")
    public String clickUrl;

    /**
     * Passed to the launcher next to clickUrl.
     */
    @JSONField(name = "appLink")
    public String appLink;

    /**
     * 小程序
     */
    @JSONField(name = "wechatApp")
    public WechatApp wechatApp;

    /**
     * Platform code handed both to the launcher and to the authorization service.
     */
    @JSONField(name = "thirdBigPlatformCode")
    public String thirdBigPlatformCode;

    /**
     * 是否授权
     */
    @JSONField(name = "doesAuthorized")
    public boolean doesAuthorized;


    /**
     * Mini-program target. The handler builds launch parameters from it only when it is present.
     */
    public static class WechatApp {
        @JSONField(name = "appId")
        public String appId;

        @JSONField(name = "pagePath")
        public String pagePath;
    }

}
