package com.renvonia.common.router;

/**
 * Rewrites each URL before it is routed.
 */
public interface IRouterUrlFilter {

    String filter(String url);
}
