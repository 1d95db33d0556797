/*
 * Startup checks that StartupManager implements: start combines the channel, clipboard and device
 * steps, and the update check and channel getters are called separately.
 */
package com.torvalor.module.global;

import android.support.v4.app.FragmentActivity;

public interface StartupTask {
                 void start(FragmentActivity activity);
                 void reportDevice();
                 void checkClipboard(FragmentActivity activity);
                 void checkQttChannel();
                 void checkAppUpdate(FragmentActivity activity);
               String getQttChannel();
              boolean hasQttChannel();
}
