/*
 * Maps a request's numbers and filters onto a hashed URL and supplies the standard env filter.
 * buildUrl MD5-hashes a path-like key and substitutes the hex digest into the URL template.
 */
package com.torvalor.module.base.net;

import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.crypto.Md5Utils;
import com.torvalor.module.base.app.ApiConfig;
import com.torvalor.module.base.app.AppHolder;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class DmsUrls {

    private static final String URL_TEMPLATE = "https://dms.dms-host.example/lyfe/dms/data/$name.json";


    public static String buildUrl(int major, int minor, Map<String, String> filterParams) {
        StringBuilder pathSb = new StringBuilder();
        // Filters are appended in map iteration order, so reordered filters hash to a different
        // URL; buildEnvParams returns a TreeMap, which keeps the order stable.
        if (filterParams != null && !filterParams.isEmpty()) {
            Set<Map.Entry<String, String>> entrySet = filterParams.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                pathSb.append(String.format("/%s/%s", entry.getKey(), entry.getValue()));
            }
        }
        // Example: major 1, minor 2 and filters {env=prod} give "n/1/2/env/prodsamplefe", and its
        // MD5 hex replaces $name. With no filters, the key is "n/1/2samplefe".
        String paramPath = String.format("n/%s/%s%ssamplefe", major, minor, pathSb.toString());
        String md5Hex = Md5Utils.md5(paramPath);
        return getUrlTemplate().replace("$name", md5Hex);
    }

    public static Map<String, String> buildEnvParams() {
        return buildEnvParams(AppHolder.isDebug());
    }

    /**
     * @param useTest 是否获取test数据
     */
    public static Map<String, String> buildEnvParams(boolean useTest) {
        Map<String, String> params = new TreeMap<>();
        String env = ApiConfig.getEnv();
        // In test mode the configured env is kept, falling back to "test" if it is empty;
        // otherwise "prod" is forced.
        if (useTest) {
            env = StringUtils.isNotEmpty(env) ? env : "test";
        } else {
            env = "prod";
        }
        params.put("env", env);
        return params;
    }


    private static String getUrlTemplate() {
        return URL_TEMPLATE;
    }
}
