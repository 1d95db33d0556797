package com.torvalor.module.home;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.torvalor.module.base.app.AppHolder;
import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.pullrefresh.PullRefreshLayout;
import com.syvilor.common.pullrefresh.api.DefaultRefreshHeaderCreator;
import com.syvilor.common.pullrefresh.api.RefreshHeader;
import com.syvilor.common.pullrefresh.api.RefreshLayout;
import com.torvalor.module.base.view.pullrefresh.GlobalRefreshHeader;
import com.syvilor.common.glide.impl.GlideImageLoader;
import com.torvalor.common.base.http.config.HttpInitializer;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.base.net.ServerInterceptorProvider;

import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's components as AppComponentInitial sets them up for the home screens, talking to the
 * stand-in server.
 */
public final class HomeTestEnv {

    private static StandInServer server;

    private HomeTestEnv() {
    }

    public static StandInServer start() throws Exception {
        if (server == null) {
            server = StandInServer.start(0);
        }
        start(server.getBaseUrl());
        return server;
    }

    /** The app's hosts go to the given address. */
    public static void start(String serverUrl) {
        System.setProperty(ServerInterceptorProvider.SERVER_PROPERTY, serverUrl);
        Application app = RuntimeEnvironment.getApplication();
        AppHolder.application = app;
        // the parts of AppComponentInitial the home screens need: caches, services, http, images
        CacheManager.init(app);
        new com.torvalor.module.base.net.export.MisAutoBowArrow().shoot();
        new com.torvalor.module.global.export.MisAutoBowArrow().shoot();
        new com.torvalor.module.account.export.MisAutoBowArrow().shoot();
        new com.torvalor.module.mine.login.export.MisAutoBowArrow().shoot();
        new com.torvalor.module.mine.agreement.export.MisAutoBowArrow().shoot();
        new com.torvalor.module.receive.export.MisAutoBowArrow().shoot();
        new com.torvalor.module.home.message.export.MisAutoBowArrow().shoot();
        new com.torvalor.module.home.platform.export.MisAutoBowArrow().shoot();
        new HttpInitializer(app).init();
        ImageLoader.getInstance().setLoader(new GlideImageLoader(app));
        PullRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new GlobalRefreshHeader(context);
            }
        });
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on other threads). */
    public static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds() && System.currentTimeMillis() < end) {
            // animations (refresh header, countdowns) move on with the main looper's clock
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public interface Condition {
        boolean holds();
    }
}
