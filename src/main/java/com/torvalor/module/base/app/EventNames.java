/*
 * String keys naming lifecycle and threading events; for example, AFTER_AGREE_PRIVACY is the
 * target that triggers AlibcTradeSDKInit.
 */
package com.torvalor.module.base.app;

public interface EventNames {

    //弹窗超时事件
    String EVENT_DIALOG_TIME_OUT = "event_dialog_time_out";

    String ON_MAIN_THREAD = "on_main_thread";
    String ON_BACKGROUND_THREAD = "on_background_thread";
    String ON_CHANNEL_PROCESS = "on_channel_process";
    String ON_INIT_ACTIVITY_START = "on_init_activity_start";
    String ON_TAB_ACTIVITY_START = "on_tab_activity_start";
    String AFTER_AGREE_PRIVACY = "after_agree_privacy";

}
