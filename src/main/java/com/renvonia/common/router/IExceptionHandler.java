package com.renvonia.common.router;

/**
 * Receives the URLs that could not be routed, with the reason.
 */
public interface IExceptionHandler {

    void handler(String url, Exception e);
}
