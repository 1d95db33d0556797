/*
 * Maps the update-check JSON onto fields by their @JSONField names; AppUploadDialog builds the APK
 * URL from newVersionPath, newVersion and channels, and picks which notes to show.
 */
package com.torvalor.module.global.update.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class UpdateInfo {

    /**
     * 新版本路径
     */
    @JSONField(name = "newVerPath")
    public String newVersionPath;
    /**
     * 最新版本
     */
    @JSONField(name = "newVer")
    public String newVersion;
    /**
     * 更新信息
     */
    @JSONField(name = "updateInfo")
    public String updateInfo;
    /**
     * Checked with VersionChecker.isUpdateRequired; when that returns true the dialog shows
     * miniVersionUpdateInfo and drops its cancel options.
     */
    @JSONField(name = "miniVer")
    public String miniVersion;
    @JSONField(name = "miniVerUpdateInfo")
    public String miniVersionUpdateInfo;
    @JSONField(name = "miniSdkVer")
    public int miniSdkVersion;
    /**
     * 是否提示更新
     */
    @JSONField(name = "promptUpdate")
    public boolean promptUpdate;

    /**
     * Channels that have their own APK; any other channel downloads the package-named APK.
     */
    @JSONField(name = "channels")
    public List<String> channels;
}
