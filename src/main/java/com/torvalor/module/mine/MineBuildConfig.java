/*
 * Fixed build constants for the mine module: a release build with debugging off, no flavor, and
 * its version code and name.
 */
package com.torvalor.module.mine;

public final class MineBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torvalor.module.mine";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 222;
  public static final String VERSION_NAME = "2.2.2";
}
