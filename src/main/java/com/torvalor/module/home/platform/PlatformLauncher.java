/*
 * Interface for opening a third-party platform target; DefaultPlatformLauncher delegates it to
 * PlatformOpener.
 */
package com.torvalor.module.home.platform;

import android.support.v4.app.FragmentActivity;

public interface PlatformLauncher {
  void open(FragmentActivity activity, String thirdBigPlatformCode, String innerUrl, String h5Link, String platformLink, MiniProgramParams miniProgramParams);
}
