package com.syvilor.common.web.webcontainer.client;

/**
 * A page's own helper on the WebViewClient side, kept by the container.
 */
public interface WebViewHandler {
}
