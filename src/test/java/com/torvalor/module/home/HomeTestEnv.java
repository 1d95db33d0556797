package com.torvalor.module.home;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.renvonia.common.base.image.ImageLoader;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.glide.impl.GlideImageLoader;
import com.syvilor.common.pullrefresh.PullRefreshLayout;
import com.syvilor.common.pullrefresh.api.DefaultRefreshHeaderCreator;
import com.syvilor.common.pullrefresh.api.RefreshHeader;
import com.syvilor.common.pullrefresh.api.RefreshLayout;
import com.torvalor.common.base.http.config.HttpInitializer;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.base.net.ServerInterceptorProvider;
import com.torvalor.module.base.view.pullrefresh.GlobalRefreshHeader;
import com.torvalor.module.mine.StandInEnv;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * What AppComponentInitial sets up for the home screens, on the run's stand-in server
 * (StandInEnv): the modules' services, http, images, the pull-refresh header.
 */
public final class HomeTestEnv {

    private HomeTestEnv() {
    }

    public static StandInEnv start() throws Exception {
        StandInEnv env = StandInEnv.start();
        addHomeParts();
        return env;
    }

    /** The app's hosts go to the given address instead. */
    public static void start(String serverUrl) throws Exception {
        StandInEnv.start();
        System.setProperty(ServerInterceptorProvider.SERVER_PROPERTY, serverUrl);
        Application app = RuntimeEnvironment.getApplication();
        CacheManager.init(app);
        new HttpInitializer(app).init();
        addHomeParts();
    }

    private static void addHomeParts() {
        AppHolder.application = RuntimeEnvironment.getApplication();
        new com.torvalor.module.home.message.export.MisAutoBowArrow().shoot();
        new com.torvalor.module.home.platform.export.MisAutoBowArrow().shoot();
        ImageLoader.getInstance().setLoader(new GlideImageLoader(AppHolder.application));
        PullRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new GlobalRefreshHeader(context);
            }
        });
    }

    /** Signs the server's user of this phone in, as a finished login would. */
    public static void signIn(StandInEnv env, String phone) throws Exception {
        ServiceLocator.getService(AccountService.class).saveUserInfo(env.serverUser(phone));
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        StandInEnv.until(condition);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
