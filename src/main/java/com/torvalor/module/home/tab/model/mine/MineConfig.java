/*
 * Holds the mine page configuration loaded by MineApi.loadAccountInfo: a version number, a slogan,
 * links for messages and for each income figure, a record number, and a group of function items.
 * The items key maps to a group object whose list holds each function with its key, title, icon,
 * link and two login flags.
 */
package com.torvalor.module.home.tab.model.mine;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class MineConfig {
    @JSONField(name = "ver")
    public int ver;

    @JSONField(name = "slogan")
    public String slogan;

    @JSONField(name = "messageUrl")
    public String messageUrl;

    @JSONField(name = "balanceUrl")
    public String balanceUrl;

    @JSONField(name = "totalIncomeUrl")
    public String totalIncomeUrl;

    @JSONField(name = "monthIncomeUrl")
    public String monthIncomeUrl;

    @JSONField(name = "todayIncomeUrl")
    public String todayIncomeUrl;

    @JSONField(name = "lastMonthIncomeUrl")
    public String lastMonthIncomeUrl;

    @JSONField(name = "items")
    public MineFunctionGroup functions;

    @JSONField(name = "recordNo")
    public String recordNo;

    /**
     * Its loginShow is a group-level flag, separate from each function's own loginShow.
     */
    public static class MineFunctionGroup {
        @JSONField(name = "loginShow")
        public boolean loginShow;

        @JSONField(name = "list")
        public List<MineFunction> list;
    }

    public static class MineFunction {
        @JSONField(name = "key")
        public String key;

        @JSONField(name = "title")
        public String title;

        @JSONField(name = "icon")
        public String icon;

        @JSONField(name = "url")
        public String url;

        /**
         * loginShow and loginJump are separate flags, and each stays false when the response
         * leaves it out.
         */
        @JSONField(name = "loginShow")
        public boolean loginShow;

        @JSONField(name = "loginJump")
        public boolean loginJump;
    }
}
