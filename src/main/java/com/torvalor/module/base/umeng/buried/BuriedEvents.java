/*
 * Holds the analytics event IDs passed to BuriedTracker: page IDs, mine-page IDs and top-level
 * click events.
 */
package com.torvalor.module.base.umeng.buried;

/**
 * desc   : 埋点事件定义
 */

public interface BuriedEvents {

    interface PageEvents {
        /**
         * 首页PV
         */
        String APP_INDEX_PAGE = "App_Index_Page";

        /**
         * 搜索结果页PV
         */
        String APP_SEARCH_RESULT_PAGE = "App_Search_Result_Page";

        /**
         * Has the same value as APP_SEARCH_RESULT_PAGE, so events sent under either constant are
         * recorded under one ID.
         */
        String APP_SEARCH_RESULT_PAGE_ALT = "App_Search_Result_Page";
    }

    interface MinePageEvents {
        /**
         * 账户余额
         */
        String MINE_PAGE_BALANCE = "mine_page_balance";
        /**
         * 今日收入
         */
        String MINE_PAGE_INCOME_TODAY = "mine_page_income_today";
        /**
         * 当月收入
         */
        String MINE_PAGE_INCOME_MONTH = "mine_page_income_month";

        /**
         * 上月收入
         */
        String MINE_PAGE_INCOME_LAST_MONTH = "mine_page_income_last_month";
    }

    /**
     * 页面PV
     */
    String PAGE_PV = "Page_PV";

    /**
     * banner点击
     */
    String BANNER_CLICK = "Banner_Click";

    /**
     * 功能入口点击
     */
    String FUNCTION_ENTRY_CLICK = "Function_Entry_Click";

    /**
     * 平台导航点击
     */
    String PLATFORM_NAV_CLICK = "Platform_Nav_Click";

    /**
     * 商品点击
     */
    String GOODS_CLICK = "Goods_Click";

    /**
     * 按钮点击
     */
    String NORMAL_BUTTON_CLICK = "Normal_Button_Click";

    /**
     * 弹窗活动点击
     */
    String APP_POPUP_ACTIVITY_CLICK = "App_Popup_Activity_Click";
}
