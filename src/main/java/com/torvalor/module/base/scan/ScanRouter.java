package com.torvalor.module.base.scan;

import com.renvonia.common.router.annotation.Activity;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;

/**
 * The QR capture screen under the app's scheme and host.
 */
@RouterHost("app.example")
@RouterScheme("yyyq")
public interface ScanRouter {

    @Activity(CaptureActivity.class)
    @Path("scan/show")
    void openScan();
}
