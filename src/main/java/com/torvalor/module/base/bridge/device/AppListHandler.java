/*
 * Answers a web-page request with the apps the user installed or updated. It asks the package
 * manager for every installed package and drops system apps that were never updated. It replies
 * with a list of package name, visible label and version name, serialized under the fastjson key
 * names below.
 */
package com.torvalor.module.base.bridge.device;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;

import java.util.ArrayList;
import java.util.List;

public class AppListHandler extends WebDispatchHandler {

    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost host, DispatchCallback callback, Object args) {
        // Flags of 0 ask for basic package data only. A null list is the one case that reaches
        // replyFailure; an empty list still replies success with an empty apps array.
        List<PackageInfo> packages = host.getActivity().getPackageManager().getInstalledPackages(0);
        if (null != packages) {
            AppList appList = new AppList();

            for (PackageInfo packageInfo : packages) {
                // A package without application info can be neither classified nor labelled, so it
                // is skipped rather than dereferenced.
                if (packageInfo.applicationInfo == null) {
                    continue;
                }
                //过滤掉未更新过的系统应用
                boolean isSystemApp;
                // Only untouched system apps are excluded: FLAG_SYSTEM alone gives true (dropped),
                // FLAG_SYSTEM plus FLAG_UPDATED_SYSTEM_APP gives false (kept), and neither flag
                // gives false (kept).
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0 && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    isSystemApp = true;
                } else {
                    isSystemApp = false;
                }
                if (!isSystemApp) {
                    // loadLabel resolves the user-visible name through the package manager, so
                    // this runs once for every package that is kept.
                    String applicationName = packageInfo.applicationInfo.loadLabel(host.getActivity().getPackageManager()).toString();
                    appList.apps.add(new AppList.AppInfo(packageInfo.packageName, applicationName, packageInfo.versionName));
                }
            }

            return replySuccess(callback, appList);
        }
        return replyFailure(callback);
    }

    /**
     * Reply payload: an object with a single apps array whose entries carry the keys appId,
     * appName and appVersion.
     */
    public static class AppList {
        @JSONField(name = "apps")
        public ArrayList<AppInfo> apps = new ArrayList<>();

        public static class AppInfo {
            @JSONField(name = "appId")
            public String appId;

            @JSONField(name = "appName")
            public String appName;

            @JSONField(name = "appVersion")
            public String appVersion;

            public AppInfo(String appId, String appName, String appVersion) {
                this.appId = appId;
                this.appName = appName;
                this.appVersion = appVersion;
            }
        }
    }
}
