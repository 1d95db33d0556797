package com.torvalor.module.base.umeng.buried;

import android.content.Context;

import java.util.Map;

/**
 * desc   : 埋点接口，用于解耦与友盟埋点的耦合
 */

public interface BuriedBackend {
    /**
     * 设置用户标识
     */
    void setUserId(String userId);

    /**
     * 将所有信息推送到Server
     */
    void flush();

    /**
     * 注册统计页面
     */
    void registerPage(BuriedPage buriedPage);

    /**
     * 反注册统计页面
     */
    void unregisterPage(BuriedPage buriedPage);

    /**
     * 只需要事件名称，不需要额外的参数
     */
    void trackEvent(Context context, String eventId);

    /**
     * 需要事件名称，并需要附加对应参数
     */
    void trackEventWithParams(Context context, String eventId, Map<String, Object> params);

    /**
     * 事件名称及对应的值
     */
    void trackEventWithValue(Context context, String eventId, String value);

    /**
     * 只需要埋点页面名称即可，不需要其他参数
     */
    void trackPageView(Context context, String pageId);

    /**
     * 记录错误
     */
    void trackError(Context context, Throwable component);

}
