package com.renvonia.common.router;

/**
 * Outcome of a route's task: success lets the route go on, cancel and error stop it.
 */
public interface OnTaskResult {

    void success();

    void cancel();

    void error(String message);
}
