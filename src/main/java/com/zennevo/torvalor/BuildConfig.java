package com.zennevo.torvalor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zennevo.torvalor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "flavors_online";
  public static final int VERSION_CODE = 222;
  public static final String VERSION_NAME = "2.2.2";
}
