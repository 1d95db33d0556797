/*
 * Lets a page switch shake detection on or off, and pushes an ondeviceshake event to the page's
 * JavaScript for each detected shake. One detector is created on the first request and kept in a
 * field. The lifecycle hooks restart it on resume and stop it on stop.
 */
package com.torvalor.module.base.bridge.device;

import android.support.annotation.NonNull;

import com.syvilor.common.util.ShakeDetector;
import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;
import com.torvalor.module.base.model.FeatureToggle;

/**
 * 摇一摇
 */

public class ShakeHandler extends WebDispatchHandler<FeatureToggle> {
    /**
     * Null until the first handle call; until then, onResume and onStop do nothing.
     */
    private ShakeDetector shakeDetector;

    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost host, DispatchCallback callback, FeatureToggle args) {
        if (shakeDetector == null) {
            // Built with the host activity of the first call only; later calls reuse this detector
            // even if a different host is passed.
            shakeDetector = new ShakeDetector(host.getActivity()).setOnShakeListener(new ShakeDetector.OnShakeListener() {
                @Override
                public void onShake() {
                    triggerJs("ondeviceshake");
                }
            });
        }

        // enable true starts detection and false stops it; the reply is an empty success either
        // way.
        if (args.enable) {
            shakeDetector.start();  // start
        } else {
            shakeDetector.stop(); // stop
        }

        return replySuccessEmpty(callback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the detector on every resume once one exists, whatever enable value the page sent
        // last.
        if (shakeDetector != null) {
            shakeDetector.start(); // start
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (shakeDetector != null) {
            shakeDetector.stop();    // stop
        }
    }
}
