package com.syvilor.common.web.webcontainer.client;

import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;

/**
 * Takes the page's file chooser requests from the container's WebChromeClient.
 */
public interface WebChromeHandler {

    void onShowFileChooser(ValueCallback<Uri[]> filePathCallback, String mimeType);

    void openFileChooser(ValueCallback<Uri> uploadMsg, String mimeType);
}
