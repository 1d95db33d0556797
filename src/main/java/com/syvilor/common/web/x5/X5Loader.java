/*
 * Prepares the X5 web core at startup. init switches WebLog on or off by the debug flag, gives
 * QbSdk three loader settings and installs a listener that only logs download and install
 * progress. It then starts environment setup with a callback that logs when the core and views are
 * ready. init returns the loader so the call can be chained after getInstance.
 */
package com.syvilor.common.web.x5;

import android.content.Context;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.syvilor.common.web.WebLog;

import java.util.HashMap;
import java.util.Map;

public class X5Loader {

    /**
     * Created on the first getInstance call and never reset.
     */
    private static X5Loader instance = null;

    public static X5Loader getInstance() {
        if (instance == null) {
            instance = new X5Loader();
        }
        return instance;
    }

    public X5Loader init(Context context, boolean isDebug) {

        WebLog.getInstance().setEnabled(isDebug);
        Map<String, Object> x5Setting = new HashMap<String, Object>();
        // One flag drives all three loader settings, so they are always enabled together.
        boolean isLoadx5 = true;
        x5Setting.put("use_private_classloader", isLoadx5);
        x5Setting.put("use_speedy_classloader", isLoadx5);
        x5Setting.put("use_dexloader_service", isLoadx5);
        // The settings and the listener are installed before initX5Environment below starts.
        QbSdk.initTbsSettings(x5Setting);
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                //下载完成
                WebLog.getInstance().info("下载x5: onDownloadFinish");
            }

            @Override
            public void onInstallFinish(int i) {
                //安装完成
                WebLog.getInstance().info("下载x5: onInstallFinish");
            }

            @Override
            public void onDownloadProgress(int i) {
                //下载进度监听
                WebLog.getInstance().info("下载x5: onDownloadProgress:" + i + "%");
            }
        });

        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                // 内核初始化完成
                WebLog.getInstance().info("加载x5完成");
            }

            /**
             * 预初始化结束
             * @param isX5 是否使用X5内核
             */
            @Override
            public void onViewInitFinished(boolean isX5) {
                // Only logs whether X5 ended up in use; nothing here acts on the value.
                WebLog.getInstance().info("加载x5结果:" + isX5);
            }
        });
        return this;
    }

}
