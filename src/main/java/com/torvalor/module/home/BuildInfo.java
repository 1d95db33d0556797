/*
 * Holds fixed build metadata for this module's release build: debug flag, application id, build
 * type, flavor and version code and name.
 */
package com.torvalor.module.home;

// Fields from build type: release
public final class BuildInfo {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torvalor.module.home";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 222;
  public static final String VERSION_NAME = "2.2.2";
}
