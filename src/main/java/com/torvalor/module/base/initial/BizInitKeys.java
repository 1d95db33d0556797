/*
 * Holds the hook names used as @AutoTarget names on the biz hook methods of the config, component,
 * event and background initial classes.
 */
package com.torvalor.module.base.initial;

public class BizInitKeys {

    /**
     * Biz层级的配置
     */
    public static final String CONFIG_INITIAL = "on_biz_config_initial";

    /**
     * Biz层级的组件
     */
    public static final String COMPONENT_INITIAL = "on_biz_component_initial";

    /**
     * Biz层级的事件
     */
    public static final String EVENT_INITIAL = "on_biz_event_initial";

    /**
     * Biz的后台线程初始化
     */
    public static final String BACKGROUND_INITIAL = "on_biz_background_initial";

}
