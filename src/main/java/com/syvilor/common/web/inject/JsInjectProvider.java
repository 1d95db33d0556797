package com.syvilor.common.web.inject;

import java.util.List;

/**
 * A module's list of JS apis, as its generated registry provides it.
 */
public interface JsInjectProvider {

    List<JsInjectItem> provideJsInject();
}
