package com.syvilor.common.web.webcontainer.delegate;

import android.content.Intent;

import com.syvilor.common.web.webcontainer.client.WebChromeHandler;

/**
 * A file chooser that picks through other screens: their results come back through
 * onActivityResult, which returns true when it took the result.
 */
public interface FileChooserDelegate extends WebChromeHandler {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void reset();
}
