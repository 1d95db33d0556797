/*
 * Builds the app endpoint base by appending "app/" to ApiConfig's base URL, and exposes
 * ApiConfig's domain list.
 */
package com.torvalor.module.base.constant;

import com.torvalor.module.base.app.ApiConfig;

import java.util.List;

public interface AppConfig {

    String appBaseUrl = ApiConfig.getBaseUrl() + "app/";

    List<String> appUrlPaths = ApiConfig.getDomains();


}
