/*
 * Chooses the base URL, domain list and environment name. It prefers values from an EnvService
 * found through ServiceLocator and falls back to fixed constants. The provider is looked up once,
 * when the class loads.
 */
package com.torvalor.module.base.app;

import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.debug.service.env.EnvService;

import java.util.ArrayList;
import java.util.List;

public class ApiConfig {

    private static final EnvService provider = ServiceLocator.getService(EnvService.class);

    private static final String baseUrl = "https://api-gateway.api-host.example/";
    private static final String domain = "api-host.example";
    private static final String env = "prod";

    public static String getBaseUrl() {
        // The provider's base URL is used only in debug mode; release builds get the constant even
        // when a provider exists.
        if (provider != null && AppHolder.isDebug()) {
            return provider.getBaseUrl();
        } else {
            return baseUrl;
        }
    }

    public static List<String> getDomains() {
        // Unlike getBaseUrl and getEnv, this ignores debug mode: any non-empty provider list wins.
        // The fallback is a new two-entry list on each call.
        if (provider != null && provider.getDomains() != null && !provider.getDomains().isEmpty()) {
            return provider.getDomains();
        } else {
            List<String> domains = new ArrayList<>();
            domains.add(domain);
            domains.add("dms-host.example");
            return domains;
        }
    }

    public static String getEnv() {
        if (provider != null && AppHolder.isDebug()) {
            return provider.getEnv();
        } else {
            return env;
        }
    }
}
