/*
 * Holds the user's profile: avatar, phone and slogan, plus link fields for the balance and each
 * income figure, using the same link keys as MineConfig. Every value arrives as a string and stays
 * null when the response leaves it out.
 */
package com.torvalor.module.home.tab.model.mine;

import com.alibaba.fastjson.annotation.JSONField;

public class UserProfile {
    //用户头像
    @JSONField(name = "avatar")
    public String avatar;
    //用户手机号
    @JSONField(name = "phone")
    public String phone;
    //个人签名
    @JSONField(name = "slogan")
    public String slogan;
    //余额链接
    @JSONField(name = "balanceUrl")
    public String balanceUrl;
    //累积收益链接
    @JSONField(name = "totalIncomeUrl")
    public String totalIncomeUrl;
    //本月收益链接
    @JSONField(name = "monthIncomeUrl")
    public String monthIncomeUrl;
    //今日收益链接
    @JSONField(name = "todayIncomeUrl")
    public String todayIncomeUrl;
    //上月收益链接
    @JSONField(name = "lastMonthIncomeUrl")
    public String lastMonthIncomeUrl;
}
