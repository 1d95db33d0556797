/*
 * Holds income figures as strings. It carries the same five kinds of figure as CommissionInfo, but
 * under different JSON names.
 */
package com.torvalor.module.home.tab.model.mine;

import com.alibaba.fastjson.annotation.JSONField;

public class IncomeInfo {
    //余额
    @JSONField(name = "balance")
    public String balance;
    //累积收益
    @JSONField(name = "totalIncome")
    public String totalIncome;
    //本月收益
    @JSONField(name = "monthIncome")
    public String monthIncome;
    //今日收益
    @JSONField(name = "todayIncome")
    public String todayIncome;
    //上月收益
    @JSONField(name = "lastMonthIncome")
    public String lastMonthIncome;
}
