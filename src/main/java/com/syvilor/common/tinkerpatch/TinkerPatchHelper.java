package com.syvilor.common.tinkerpatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.tencent.tinker.loader.shareutil.ShareConstants;

import java.io.File;

/**
 * Installs Tinker for the application and hands its results to a {@link PatchResultListener}.
 * A patched app that crashes soon after start several times in a row drops its patch.
 */
public class TinkerPatchHelper {

    /**
     * A crash this soon after the start counts as caused by the patch.
     */
    private static final long QUICK_CRASH_ELAPSE = 10 * 1000;
    private static final int MAX_QUICK_CRASH_COUNT = 3;

    private static TinkerPatchHelper instance;
    /**
     * Static: the result service is created by the system, not by this helper.
     */
    private static PatchResultListener resultListener;
    private ApplicationLike applicationLike;

    public static TinkerPatchHelper getInstance() {
        if (instance == null) {
            synchronized (TinkerPatchHelper.class) {
                if (instance == null) {
                    instance = new TinkerPatchHelper();
                }
            }
        }
        return instance;
    }

    private TinkerPatchHelper() {
    }

    /**
     * @param debug whether this is a debug build (patches load there too)
     */
    public void init(boolean debug, ApplicationLike applicationLike, PatchResultListener listener) {
        this.applicationLike = applicationLike;
        resultListener = listener;
        Context context = applicationLike.getApplication();
        TinkerInstaller.install(applicationLike,
                new DefaultLoadReporter(context) {
                    @Override
                    public void onLoadResult(File patchDirectory, int loadCode, long cost) {
                        super.onLoadResult(patchDirectory, loadCode, cost);
                        if (resultListener != null) {
                            resultListener.onLoadResult(loadCode, cost);
                        }
                    }
                },
                new DefaultPatchReporter(context), new DefaultPatchListener(context),
                ResultService.class, new UpgradePatch());
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                resetQuickCrashCount();
            }
        }, QUICK_CRASH_ELAPSE);
    }

    private void resetQuickCrashCount() {
        if (applicationLike == null || !TinkerApplicationHelper.isTinkerLoadSuccess(applicationLike)) {
            return;
        }
        String version = TinkerApplicationHelper.getCurrentVersion(applicationLike);
        applicationLike.getApplication()
                .getSharedPreferences(ShareConstants.TINKER_SHARE_PREFERENCE_CONFIG, Context.MODE_MULTI_PROCESS)
                .edit().remove(version).apply();
    }

    /**
     * Counts quick crashes of the loaded patch version; at the limit the patch is cleaned, so the
     * next start runs the installed APK.
     */
    public void onCrash(Throwable e) {
        if (applicationLike == null || !TinkerApplicationHelper.isTinkerLoadSuccess(applicationLike)) {
            return;
        }
        if (SystemClock.elapsedRealtime() - applicationLike.getApplicationStartElapsedTime() >= QUICK_CRASH_ELAPSE) {
            return;
        }
        String version = TinkerApplicationHelper.getCurrentVersion(applicationLike);
        SharedPreferences sp = applicationLike.getApplication()
                .getSharedPreferences(ShareConstants.TINKER_SHARE_PREFERENCE_CONFIG, Context.MODE_MULTI_PROCESS);
        int count = sp.getInt(version, 0) + 1;
        if (count >= MAX_QUICK_CRASH_COUNT) {
            sp.edit().remove(version).commit();
            TinkerApplicationHelper.cleanPatch(applicationLike);
        } else {
            sp.edit().putInt(version, count).commit();
        }
    }

    /**
     * Tinker's result service (runs in the app's process): on success it keeps the process alive
     * and tells the listener, which decides when to restart.
     */
    public static class ResultService extends DefaultTinkerResultService {
        @Override
        public void onPatchResult(PatchResult result) {
            if (result == null) {
                return;
            }
            TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());
            if (result.isSuccess) {
                deleteRawPatchFile(new File(result.rawPatchFilePath));
                if (checkIfNeedKill(result)) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (resultListener != null) {
                                resultListener.onInstallPatchSuccess();
                            }
                        }
                    });
                }
            }
        }
    }
}
