package com.torvalor.common.base.web.biz.jsapi;

import com.syvilor.common.web.autoInject.Web$$Container$$JsInject$$base;
import com.syvilor.common.web.inject.JsInjectItem;

import java.util.ArrayList;

/**
 * The JS apis of the app's modules, read once from the generated registry
 * ({@code Web$$Container$$JsInject$$base}).
 */
public class BizJsApiRegistry extends ArrayList<JsInjectItem> {

    private static BizJsApiRegistry instance;

    public static synchronized BizJsApiRegistry getInstance() {
        if (instance == null) {
            instance = new BizJsApiRegistry();
            instance.addAll(new Web$$Container$$JsInject$$base().provideJsInject());
        }
        return instance;
    }
}
