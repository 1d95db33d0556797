package com.syvilor.common.web.webcontainer.delegate;

/**
 * Handles an image of the page, given by its url.
 */
public interface ImageDelegate {

    void decodeImage(String url);
}
