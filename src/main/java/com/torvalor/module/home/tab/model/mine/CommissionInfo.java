/*
 * Holds the user's asset figures from the asset request. Every amount arrives as a string, so any
 * arithmetic or formatting must parse it first.
 */
package com.torvalor.module.home.tab.model.mine;

import com.alibaba.fastjson.annotation.JSONField;

public class CommissionInfo {
    //总佣金
    @JSONField(name = "totalCommission")
    public String totalCommission;
    //月度收益
    @JSONField(name = "monthCommission")
    public String monthCommission;
    //今日收益
    @JSONField(name = "dailyCommission")
    public String dailyCommission;
    //余额
    @JSONField(name = "balanceAmount")
    public String balanceAmount;
    //上月收益
    @JSONField(name = "lastMonthCommission")
    public String lastMonthCommission;
}
