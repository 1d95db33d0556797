package com.renvonia.common.router;

/**
 * Outcome of one route: onSuccess once it is served, onFailure when it cannot be.
 */
public interface OnRouterResult {

    void onSuccess();

    void onFailure(Exception e);
}
