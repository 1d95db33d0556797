package com.torvalor.module.base;

public final class BuildConfig {

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.torvalor.module.base";
    public static final String BUILD_TYPE= "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 222;
    public static final String VERSION_NAME = "2.2.2";

    public static final String ENVIRONMENT = "production";
    public static final boolean LOG_ENABLED = false;
    public static final String EXTRA = "";
}
