/*
 * Describes where a platform resource opens, as parsed by fastjson. It holds the inside and
 * outside H5 links, an app link, the platform code, an authorization flag and optional WeChat mini
 * program details.
 */
package com.torvalor.module.home.platform.api.model;

import com.alibaba.fastjson.annotation.JSONField;

public class PlatformResource {
  /**
   * 应用名称
   */
  @JSONField(name = "appName")
  public String appName;
  /**
   * 三方应用链接
   */
  @JSONField(name = "appUrl")
  public String appUrl;
  /**
   * 内H5链接
   */
  @JSONField(name = "insideWebUrl")
  public String insideWebUrl;
  /**
   * 外H5链接
   */
  @JSONField(name = "outsideWebUrl")
  public String outsideWebUrl;
  /**
   * Read from the JSON key thirdBigPlatformCode. AuthService checks support for this code and
   * authorizes against it.
   */
  @JSONField(name = "thirdBigPlatformCode")
  public String platformCode;
  /**
   * 平台授权信息
   */
  @JSONField(name = "doesAuthorized")
  public Boolean doesAuthorized;
  @JSONField(name = "wechatApp")
  public WechatApp wechatApp;

  public static class WechatApp {
    @JSONField(name = "appId")
    public String appId;
    @JSONField(name = "pagePath")
    public String pagePath;
  }
}
