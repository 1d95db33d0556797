package com.torvalor.module.mine;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.glide.ImageConfig;
import com.syvilor.common.pullrefresh.PullRefreshLayout;
import com.syvilor.common.util.lifecycle.ActivityLifecycleManager;
import com.syvilor.common.pullrefresh.api.DefaultRefreshHeaderCreator;
import com.syvilor.common.pullrefresh.api.RefreshHeader;
import com.syvilor.common.pullrefresh.api.RefreshLayout;
import com.syvilor.common.glide.impl.GlideImageLoader;
import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.config.HttpInitializer;
import com.torvalor.module.account.UserInfo;
import com.torvalor.module.base.R;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.base.net.ServerInterceptorProvider;
import com.torvalor.module.base.view.pullrefresh.GlobalRefreshHeader;
import com.torvalor.module.mine.login.api.LoginApi;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.server.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The parts of the app's start (InitTask, AppComponentInitial) the mine tests need, against the stand-in
 * server: cache, the services the modules register, http with the address setting, images, the pull-refresh
 * header. One server
 * serves all tests of a run, as singletons (DmsClient) keep the address they first saw.
 */
public final class StandInEnv {

    private static StandInServer shared;

    public final StandInServer server;

    private StandInEnv(StandInServer server) {
        this.server = server;
    }

    public static StandInEnv start() throws Exception {
        if (shared == null) {
            shared = StandInServer.start(0);
        }
        StandInServer server = shared;
        System.setProperty(ServerInterceptorProvider.SERVER_PROPERTY, server.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        AppHolder.application = app;
        ActivityLifecycleManager.getInstance().init(app);
        CacheManager.init(app);
        new com.torvalor.module.base.net.export.MisAutoBowArrow().shoot();
        new com.torvalor.module.account.export.MisAutoBowArrow().shoot();
        new com.torvalor.module.mine.agreement.export.MisAutoBowArrow().shoot();
        new com.torvalor.module.mine.login.export.MisAutoBowArrow().shoot();
        new com.torvalor.module.mine.recommend.export.MisAutoBowArrow().shoot();
        new com.torvalor.module.collection.export.MisAutoBowArrow().shoot();
        new com.torvalor.module.receive.export.MisAutoBowArrow().shoot();
        new com.torvalor.module.global.export.MisAutoBowArrow().shoot();
        new HttpInitializer(app).init();
        ImageLoader.getInstance().setLoader(new GlideImageLoader(app))
                .setDefaultConfig(ImageConfig.create().setDefaultImage(R.drawable.ic_image_default));
        PullRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new GlobalRefreshHeader(context);
            }
        });
        return new StandInEnv(server);
    }

    /** Takes the address setting away again (the server stays for the next test). */
    public static void stop() {
        System.clearProperty(ServerInterceptorProvider.SERVER_PROPERTY);
    }

    /** The server's user for a phone, through the login API with the code the server sent. */
    public UserInfo serverUser(final String phone) throws Exception {
        final LoginApi api = new LoginApi();
        final UserInfo[] user = new UserInfo[1];
        api.sendSmsCode("PHONE_LOGIN", phone, new BizCallback<Object>(null) {
            @Override
            protected void onBizData(Object data) {
                api.loginWithSms(phone, server.sentSmsCode(phone), new BizCallback<UserInfo>(null) {
                    @Override
                    protected void onBizData(UserInfo data) {
                        user[0] = data;
                    }
                });
            }
        });
        until(() -> user[0] != null);
        return user[0];
    }

    /** The dialog of this type the activity shows, or null. */
    public static <T extends DialogFragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The texts the view and its children show, one after another. */
    public static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** Lets the main looper run (its clock going on) until the condition holds (10 s at most). */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        assertTrue("timed out", condition.call());
    }
}
