package com.torvalor.module.base.umeng.buried;

import android.app.Activity;

/**
 * desc   : 需要统计的界面需要实现该接口
 */

public interface BuriedPage {
    /**
     * 统计的页面名称
     */
    String getBuriedName();

    /**
     * 页面显示的Activity对象
     */
    Activity getActivity();

}
