/*
 * Implements PlatformLauncher by passing every argument unchanged to the PlatformOpener singleton.
 * Callers of the interface therefore get PlatformOpener's H5, app and mini program fallback order.
 */
package com.torvalor.module.home.platform;

import android.support.v4.app.FragmentActivity;

public class DefaultPlatformLauncher implements PlatformLauncher {
  @Override
  public void open(FragmentActivity activity, String thirdBigPlatformCode, String innerUrl, String h5Link, String platformLink, MiniProgramParams miniProgramParams) {
    PlatformOpener.getInstance().open(activity, thirdBigPlatformCode, innerUrl, h5Link, platformLink, miniProgramParams);
  }
}
