package com.torvalor.module.home;

import android.os.Looper;

import com.renvonia.common.mis.ServiceLocator;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.base.net.ServerInterceptorProvider;
import com.torvalor.module.mine.StandInEnv;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * What AppComponentInitial sets up for the home screens, on the run's stand-in server
 * (StandInEnv, which also sets up http, images and the pull-refresh header): the home modules' services.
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
        addHomeParts();
    }

    /** The home modules' services; StandInEnv sets up the rest. */
    private static void addHomeParts() {
        new com.torvalor.module.home.message.export.MisAutoBowArrow().shoot();
        new com.torvalor.module.home.platform.export.MisAutoBowArrow().shoot();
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
