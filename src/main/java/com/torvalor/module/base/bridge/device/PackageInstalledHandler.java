/*
 * Tells the page whether the package named in the request is installed. It scans the installed
 * package list for a case-insensitive match on the package name.
 */
package com.torvalor.module.base.bridge.device;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;
import com.torvalor.module.base.model.AppIdConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackageInstalledHandler extends WebDispatchHandler<AppIdConfig> {
    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost host, DispatchCallback callback, AppIdConfig args) {
        boolean isInstalled = false;

        // A null or empty appId is answered with replyFailure before the package manager is
        // touched.
        if (TextUtils.isEmpty(args.appId)) {
            return replyFailure(callback);
        }

        PackageManager pm = host.getActivity().getPackageManager();
        // A null package list leads to replyUnknownError rather than to a reply of isInstalled
        // false.
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        if (packages != null && !TextUtils.isEmpty(args.appId)) {
            for (PackageInfo info : packages) {
                // Example: a.b.App and a.b.app count as the same package; the loop stops at the
                // first match.
                if (args.appId.equalsIgnoreCase(info.packageName)) {
                    isInstalled = true;
                    break;
                }
            }

            // The reply carries isInstalled as a boolean that stays false when no package matched.
            Map resultMap = new HashMap();
            resultMap.put("isInstalled", isInstalled);
            return replySuccess(callback, resultMap);
        } else {
            return replyUnknownError(callback);
        }
    }
}
