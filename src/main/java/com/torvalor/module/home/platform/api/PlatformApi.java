/*
 * Asks two backend endpoints for the redirect target of a platform resource. One looks it up by
 * resourceCode plus resourceNo, the other by activityConfigNo. Both pass parameters built with
 * MapUtil to the inherited getWithParams, which delivers a PlatformResource to the callback.
 */
package com.torvalor.module.home.platform.api;

import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.HttpRequests;
import com.torvalor.module.base.constant.AppConfig;
import com.torvalor.module.base.util.MapUtil;
import com.torvalor.module.home.platform.api.model.PlatformResource;

public class PlatformApi extends HttpRequests {

  public void fetchResourceLink(String resourceCode, String resourceNo, BizCallback<PlatformResource> callback) {
    String url = AppConfig.appBaseUrl + "resourceRedirect/getResourceLinkPath";
    getWithParams(url, new MapUtil()
      .put("resourceCode", resourceCode)
      .put("resourceNo", resourceNo), callback);
  }

  public void fetchResourceLinkByActivity(String activityConfigNo, BizCallback<PlatformResource> callback) {
    String url = AppConfig.appBaseUrl + "resourceRedirect/getResourceLinkPathByActivityConfigNo";
    getWithParams(url, new MapUtil()
      .put("activityConfigNo", activityConfigNo), callback);
  }

}
