package com.torvalor.module.home.platform;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.common.router.Router;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.base.R;
import com.torvalor.module.base.RebateUtils;
import com.torvalor.module.base.alibaba.trade.OpenAliPageActivity;
import com.torvalor.module.base.alibaba.trade.OpenAliPageKeys;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.base.page.BizActivity;
import com.torvalor.module.base.page.dialog.CommonDialog;
import com.torvalor.module.home.HomeTestEnv;
import com.torvalor.module.mine.StandInEnv;
import com.torvalor.module.mine.auth.constants.AuthTypes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlatformRouteTest {

    @Test
    public void aResourceWithAnInnerPageOpensItThroughTheRouter() throws Exception {
        Page page = openerPage();
        new com.torvalor.module.mine.order.export.RouterAutoBowArrow().shoot();

        // the server's R_ORDERS resource has the inner page yyyq://app.example/order/show?selected=0
        RebateUtils.openPlatform(page, "R_ORDERS", "1", true);
        assertEquals("com.torvalor.module.mine.order.OrderActivity", opened(page).getComponent().getClassName());
    }

    private Page openerPage() throws Exception {
        HomeTestEnv.signIn(HomeTestEnv.start(), "13800000001");
        Router.init(new Router.Builder().application(RuntimeEnvironment.getApplication()));
        new com.torvalor.module.home.platform.export.RouterAutoBowArrow().shoot();
        new com.torvalor.module.base.alibaba.export.RouterAutoBowArrow().shoot();
        new com.torvalor.module.mine.auth.export.MisAutoBowArrow().shoot();
        return Robolectric.buildActivity(Page.class).setup().get();
    }

    @After
    public void tearDown() {
        ServiceLocator.get(AccountService.class).clearAccountInfo();
        StandInEnv.stop();
    }

    private static Intent opened(Page page) throws Exception {
        StandInEnv.until(() -> shadowOf(page).peekNextStartedActivity() != null);
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void aTaobaoResourceAsksOnceThenOpensTheTradePage() throws Exception {
        Page page = openerPage();
        RebateUtils.openPlatform(page, "R_TB_CART", "", true);
        StandInEnv.until(() -> StandInEnv.shown(page, CommonDialog.class) != null);
        Dialog asked = StandInEnv.shown(page, CommonDialog.class).getDialog();
        assertEquals("是否跳转淘宝APP参与优惠活动？", ((TextView) asked.findViewById(R.id.textView)).getText().toString());
        asked.findViewById(R.id.dialog_btn_right).performClick();
        assertEquals("https://s.click.taobao.com/cart", opened(page).getStringExtra(OpenAliPageKeys.KEY_URL));

        // the answer is remembered: the next time it opens without asking
        RebateUtils.openPlatform(page, "R_TB_CART", "", true);
        assertEquals(OpenAliPageActivity.class.getName(), opened(page).getComponent().getClassName());
        assertNull(StandInEnv.shown(page, CommonDialog.class));
        CacheManager.defaultCache.remove("cache_key_open_confirm_R_TB_CART_");
    }

    @Test
    public void otherResourcesTryTheAppTheMiniProgramTheOuterPageElseSayItFailed() throws Exception {
        Page page = openerPage();
        ShadowPackageManager apps = shadowOf(page.getPackageManager());
        // no app for the link and no outer page
        RebateUtils.openPlatform(page, "R_VIP_APP", "", false);
        StandInEnv.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("跳转应用失败", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        // an installed app takes its link
        ComponentName vip = new ComponentName("com.achievo.vipshop", "com.achievo.vipshop.Main");
        apps.addActivityIfNotPresent(vip);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("vipshop");
        apps.addIntentFilterForActivity(vip, filter);
        RebateUtils.openPlatform(page, "R_VIP_APP", "", false);
        assertEquals("vipshop://special", opened(page).getDataString());

        // without WeChat the outer page opens
        RebateUtils.openPlatform(page, "R_PDD_MINI", "", false);
        assertEquals("https://mobile.yangkeduo.com/mini", opened(page).getDataString());
        // with WeChat (signed as the SDK checks) the mini program is asked of it
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        String cert = new Scanner(WXAPIFactory.class.getResourceAsStream("WXApiImplComm.class"), "ISO-8859-1")
                .findWithinHorizon("3082[0-9a-f]{600,}", 0);
        weChat.signatures = new Signature[]{new Signature(cert)};
        apps.installPackage(weChat);
        Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");
        RebateUtils.openPlatform(page, "R_PDD_MINI", "", false);
        StandInEnv.until(() -> WeChatProvider.asked != null);
        assertEquals(Arrays.asList("wx32540bd863b27570", "pages/mini/mini"), Arrays.asList(WeChatProvider.asked).subList(1, 3));
    }

    @Test
    public void aTaobaoResourceWithoutAnOuterPageFallsBackToTheAppLinkElseSaysItFailed() throws Exception {
        Page page = openerPage();
        // Taobao (ALI) is the supported authorization, but its resource has no outer page to encode
        PlatformOpener.getInstance().open(page, AuthTypes.aliType, null, null, "taobao://m.taobao.com", null);
        StandInEnv.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("跳转应用失败", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
    }

    /** WeChat's side of the SDK: keeps what it was asked. */
    public static class WeChatProvider extends ContentProvider {
        static String[] asked;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            asked = args;
            return null;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    public static class Page extends BizActivity {
        @Override
        public int getLayoutId() {
            return 0;
        }

        @Override
        public void bindView(View contentView) {
        }

        @Override
        public void afterViewBind(View contentView, android.os.Bundle savedInstanceState) {
        }

        @Override
        public void onViewModelObserver() {
        }
    }
}
