/*
 * Holds the WeChat mini program original id (userName) and page path that PlatformOpener needs to
 * launch it.
 */
package com.torvalor.module.home.platform;

public class MiniProgramParams {
  public String userName;
  public String path;

  public MiniProgramParams() {
  }

  public MiniProgramParams(String userName, String path) {
    this.userName = userName;
    this.path = path;
  }
}
