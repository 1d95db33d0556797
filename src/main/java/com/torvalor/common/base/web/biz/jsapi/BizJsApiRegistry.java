package com.torvalor.common.base.web.biz.jsapi;

import com.syvilor.common.web.WebLog;
import com.syvilor.common.web.inject.JsInjectItem;
import com.syvilor.common.web.inject.JsInjectProvider;

import java.util.ArrayList;

/**
 * The JS apis of the app's modules, read once from each module's generated registry
 * ({@code Web$$Container$$JsInject$$<module>}, found by its name).
 */
public class BizJsApiRegistry extends ArrayList<JsInjectItem> {

    private static final String[] MODULES = {"base"};
    private static BizJsApiRegistry instance;

    public static synchronized BizJsApiRegistry getInstance() {
        if (instance == null) {
            instance = new BizJsApiRegistry();
            for (String module : MODULES) {
                try {
                    Class<?> registry = Class.forName("com.syvilor.common.web.autoInject.Web$$Container$$JsInject$$" + module);
                    instance.addAll(((JsInjectProvider) registry.newInstance()).provideJsInject());
                } catch (Exception e) {
                    WebLog.getInstance().error(e, "js api registry of module " + module + " not loaded");
                }
            }
        }
        return instance;
    }
}
