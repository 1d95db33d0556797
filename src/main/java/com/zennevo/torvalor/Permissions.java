/*
 * Custom permission names for push features, each formed by appending a suffix to the application
 * id, e.g. com.zennevo.torvalor.permission.PUSH_PROVIDER in this build.
 */
package com.zennevo.torvalor;

/**
 *  记录使用到的特别的permissions
 */

public final class Permissions {

    public static final class PushPermissions{

        public static final String PUSH_PROVIDER = BuildConfig.APPLICATION_ID + ".permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = BuildConfig.APPLICATION_ID + ".permission.PUSH_WRITE_PROVIDER";
        public static final String MIPUSH_RECEIVE = BuildConfig.APPLICATION_ID + ".permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = BuildConfig.APPLICATION_ID + ".permission.PROCESS_PUSH_MSG";

    }

}
