package com.torvalor.module.global;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvonia.common.mis.ServiceLocator;
import com.torvalor.module.base.ClipboardHelper;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.base.initial.ForegroundInitial;
import com.torvalor.module.base.scan.CaptureActivity;
import com.torvalor.module.global.update.model.UpdateInfo;
import com.torvalor.module.global.view.AppUploadDialog;
import com.torvalor.module.global.view.SupposeSearchDialog;
import com.torvalor.module.global.view.SupposeSearchNoResultDialog;
import com.torvalor.module.home.R;
import com.torvalor.module.mine.StandInEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static com.torvalor.module.mine.StandInEnv.shown;
import static com.torvalor.module.mine.StandInEnv.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartupChecksTest {

    private FragmentActivity activity;
    private StartupTask startup;

    @Before
    public void setUp() throws Exception {
        StandInEnv.start();
        CacheManager.defaultCache.clear();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        startup = ServiceLocator.get(StartupTask.class);
    }

    /** Closing the dialogs releases them from the app's dialog queue for the next test. */
    @After
    public void tearDown() {
        StandInEnv.stop();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                ((DialogFragment) f).dismiss();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Leaving the app, copying a text elsewhere, coming back: the check (1 s after the return)
     * suggests the text over the page; the suggestion is closed.
     */
    private static void leaveCopyATextAndComeBack(ActivityController<? extends FragmentActivity> page) throws Exception {
        page.pause().stop();
        ClipboardHelper.getInstance(RuntimeEnvironment.getApplication()).copyText("", "碎花雪纺连衣裙");
        page.restart().resume();
        until(() -> shown(page.get(), SupposeSearchDialog.class) != null);
        shown(page.get(), SupposeSearchDialog.class).getDialog().getWindow().getDecorView()
                .findViewById(R.id.ib_suppose_search_close).performClick();
    }

    @Test
    public void clipboardTextSuggestsAMatchingGoodsOrASearch() throws Exception {
        ClipboardHelper.getInstance(RuntimeEnvironment.getApplication()).copyText("", "碎花雪纺连衣裙");
        startup.start(activity);
        until(() -> shown(activity, SupposeSearchDialog.class) != null);
        View goods = shown(activity, SupposeSearchDialog.class).getDialog().getWindow().getDecorView();
        assertEquals("夏季新款碎花雪纺连衣裙女中长款收腰显瘦", text(goods, R.id.tv_suppose_search_goods_title));
        goods.findViewById(R.id.ib_suppose_search_close).performClick();

        ClipboardHelper.getInstance(RuntimeEnvironment.getApplication()).copyText("", "没有这件商品");
        startup.checkClipboard(activity);
        until(() -> shown(activity, SupposeSearchNoResultDialog.class) != null);
        View none = shown(activity, SupposeSearchNoResultDialog.class).getDialog().getWindow().getDecorView();
        assertTrue(text(none, R.id.tv_suppose_search_no_result_search_content).contains("没有这件商品"));
    }

    @Test
    public void aCopiedTextIsSuggestedOnceWhenComingBackTwice() throws Exception {
        new ForegroundInitial().shoot();
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        leaveCopyATextAndComeBack(page);

        // leaving and coming back again: the check (1 s after the return) finds the text remembered
        page.pause().stop().restart().resume();
        long end = System.currentTimeMillis() + 2000;
        until(() -> System.currentTimeMillis() > end);
        assertNull(shown(page.get(), SupposeSearchDialog.class));
    }

    @Test
    public void comingBackToTheScannerRunsTheStartupTaskOverIt() throws Exception {
        new ForegroundInitial().shoot();
        ActivityController<CaptureActivity> scanner = Robolectric.buildActivity(CaptureActivity.class).setup();
        // the check after the scanner's own start (nothing copied yet) runs first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        leaveCopyATextAndComeBack(scanner);
    }

    @Test
    public void belowTheMinimumVersionTheUpdateIsForced() throws Exception {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.versionName = "1.9.0";
        startup.checkAppUpdate(activity);
        until(() -> shown(activity, AppUploadDialog.class) != null);
        AppUploadDialog dialog = shown(activity, AppUploadDialog.class);
        View root = dialog.getDialog().getWindow().getDecorView();
        assertEquals("新版本v2.3.0可升级", text(root, R.id.app_update_title));
        assertEquals(View.GONE, root.findViewById(R.id.dialog_btn_left).getVisibility());
        assertTrue(!dialog.isCancelable());
    }

    @Test
    public void anOlderVersionDownloadsTheApkWithProgress() throws Exception {
        startup.checkAppUpdate(activity);
        until(() -> shown(activity, AppUploadDialog.class) != null);
        View root = shown(activity, AppUploadDialog.class).getDialog().getWindow().getDecorView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.dialog_btn_left).getVisibility());
        ProgressBar bar = (ProgressBar) root.findViewById(R.id.progress_bar_update);
        TextView done = (TextView) root.findViewById(R.id.now_download);
        root.findViewById(R.id.dialog_btn_right).performClick();
        until(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(100, bar.getProgress());
        assertTrue(done.getText().toString().startsWith("100%"));
    }

    @Test
    public void theUpdateDialogRebuiltWithItsPageClosesWithoutACrash() throws Exception {
        UpdateInfo info = new UpdateInfo();
        info.newVersion = "2.3.0";
        info.updateInfo = "更新";
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        // shown as StartupManager's queue shows it, through the builder
        AppUploadDialog.newBuilder().setUpdateInfo(info).show(page.get());
        until(() -> shown(page.get(), AppUploadDialog.class) != null);
        // a rotation rebuilds the page and its dialog, which the system makes without the builder
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shown(page.get(), AppUploadDialog.class));
    }

    @Test
    public void anApkArrivingInSeveralReadsShowsAtMost100Percent() throws Exception {
        // a 20 KiB APK sent 8 KiB at a time, so the dialog shows the progress in between
        MockWebServer apk = new MockWebServer();
        apk.enqueue(new MockResponse().setBody(new Buffer().write(new byte[20480])).throttleBody(8192, 200, TimeUnit.MILLISECONDS));
        UpdateInfo info = new UpdateInfo();
        info.newVersion = "2.3.0";
        info.newVersionPath = apk.url("/").toString();
        info.updateInfo = "更新";
        AppUploadDialog.newBuilder().setUpdateInfo(info).show(activity);
        until(() -> shown(activity, AppUploadDialog.class) != null);
        View root = shown(activity, AppUploadDialog.class).getDialog().getWindow().getDecorView();
        TextView done = (TextView) root.findViewById(R.id.now_download);
        root.findViewById(R.id.dialog_btn_right).performClick();
        int[] most = {0};
        until(() -> {
            String now = done.getText().toString();
            most[0] = now.contains("%") ? Math.max(most[0], Integer.parseInt(now.substring(0, now.indexOf('%')))) : most[0];
            return now.startsWith("100%");
        });
        apk.shutdown();
        assertTrue("shown " + most[0] + "%", most[0] <= 100);
    }
}
