/*
 * Static helpers that wipe a web view's stored state. clearAll runs four steps in order: the
 * WebView cache, the directory that holds the webview.db path, the app's private database
 * directory, and the cookies. The first three steps run on the calling thread. Cookie removal is
 * queued on TaskExecutor, so clearAll can return before the cookies are gone.
 */
package com.torvalor.common.base.web;

import android.content.Context;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;
import com.renvonia.common.base.page.task.TaskExecutor;
import com.syvilor.common.taskscheduler.task.Task;
import com.syvilor.common.util.FileUtils;
import com.syvilor.common.util.StringUtils;

import java.io.File;

public class WebCacheManager {

    public static boolean isHttpUrl(String url) {
        return StringUtils.startsWith(url, "http://") || StringUtils.startsWith(url, "https://");
    }

    public static String getVersion() {
        return "3.0.0";
    }

    public static void clearAll(Context context) {
        clearWebViewCache(context);
        clearWebDatabase(context);
        clearDatabaseDir(context);
        clearCookies(context);
    }

    /**
     * A throwaway WebView is created only to call clearCache(true) and is then destroyed. Any
     * exception is swallowed, so the remaining clearAll steps still run.
     */
    private static void clearWebViewCache(Context context) {
        try {
            WebView webView = new WebView(context);
            webView.clearCache(true);
            webView.destroy();

        }catch(Exception e){

        }
    }

    public static void clearWebDatabase(Context context) {
        // Deletes the whole parent directory of the webview.db path, not just that one file.
        File httpCache = new File(context.getDatabasePath("webview.db").getParentFile().getAbsolutePath());
        FileUtils.deleteDir(httpCache.getAbsolutePath());
    }

    public static void clearDatabaseDir(Context context) {
        File databases = context.getDir("database", Context.MODE_PRIVATE);
        FileUtils.delete(databases);
    }

    public static void clearCookies(final Context context) {
        TaskExecutor.execute("clear cookies", new Task<Object>() {
            @Override
            public Object doInBackground() throws Exception {
                // createInstance runs first so that the later CookieSyncManager.getInstance call
                // has an instance. startSync then runs after both removals.
                CookieSyncManager.createInstance(context);
                CookieManager.getInstance().removeSessionCookie();
                CookieManager.getInstance().removeAllCookie();
                CookieSyncManager.getInstance().startSync();
                return null;
            }
        });
    }
}
