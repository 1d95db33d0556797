/*
 * Decides whether the server's version string is newer than the installed version name by
 * comparing numeric segments split on dots, from left to right.
 */
package com.torvalor.module.global;

import android.content.Context;

import com.syvilor.common.util.AppInfoUtils;
import com.syvilor.common.util.StringUtils;

/**
 * 版本对比工具
 */
public class VersionChecker {


    /**
     * A blank server version never requires an update. Otherwise the installed version name is
     * compared against it.
     */
    public static boolean isUpdateRequired(Context context, String coolestVersion) {
        if (StringUtils.isTrimEmpty(coolestVersion)) {
            return false;
        }

        String currentVersion = AppInfoUtils.getVersionName(context);
        return isVersionNewer(currentVersion, coolestVersion);
    }

    private static boolean isVersionNewer(final String baseVersion, final String targVersion) {
        if (StringUtils.isEmpty(baseVersion)) {
            return true;
        }
        String[] targarr = StringUtils.split(targVersion, ".");

        String[] basearr = StringUtils.split(baseVersion, ".");

        if (targarr == null || basearr == null) {
            return false;
        }

        final int minLength = Math.min(targarr.length, basearr.length);

        for (int i = 0; i < minLength; i++) {
            if (StringUtils.toInt(targarr[i]) > StringUtils.toInt(basearr[i])) {
                return true;
            } else if (StringUtils.toInt(targarr[i]) < StringUtils.toInt(basearr[i])) {
                return false;
            }
        }
        // All compared segments equal; a non-zero extra server segment means an update.
        for (int i = minLength; i < targarr.length; i++) {
            if (StringUtils.toInt(targarr[i]) > 0) {
                return true;
            }
        }
        return false;
    }
}
