package com.torvalor.module;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.common.router.Router;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.account.manage.AccountManageActivity;
import com.torvalor.module.base.RebateUtils;
import com.torvalor.module.base.alibaba.trade.OpenAliPageActivity;
import com.torvalor.module.base.alibaba.trade.OpenAliPageKeys;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.net.ServerInterceptorProvider;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.base.router.SchemeUrl;
import com.torvalor.module.base.scan.CaptureActivity;
import com.torvalor.module.collection.CollectionRebateActivity;
import com.torvalor.module.home.message.MessageCenterActivity;
import com.torvalor.module.home.search.SearchHistoryActivity;
import com.torvalor.module.home.search.SearchResultActivity;
import com.torvalor.module.home.tab.TabActivity;
import com.torvalor.module.mine.StandInEnv;
import com.torvalor.module.mine.agreement.AgreementListActivity;
import com.torvalor.module.mine.login.LoginActivity;
import com.torvalor.module.mine.order.OrderActivity;
import com.torvalor.module.receive.LeadRebateActivity;
import com.torvalor.module.mine.setting.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import static com.torvalor.module.mine.StandInEnv.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each route index, registered by its module's RouterAutoBowArrow, opened the way the app opens
 * it (Navigator, SchemeUrl, RebateUtils), against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteIndexTest {

    private StandInEnv env;
    private AccountService account;
    private FragmentActivity activity;
    private final List<String> webUrls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        env = StandInEnv.start();
        account = ServiceLocator.get(AccountService.class);
        account.clearAccountInfo();
        Router.init(new Router.Builder().application(AppHolder.application));
        // http(s) pages are WebSchemeHandler's; here the URL they would show is kept.
        Router.addSchemeHandler("http", (context, url, callback) -> webUrls.add(url));
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerInterceptorProvider.SERVER_PROPERTY);
    }

    private String nextStarted() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void agreementList() {
        new com.torvalor.module.mine.agreement.export.RouterAutoBowArrow().shoot();
        Navigator.navigate(activity, "agreement/list");
        assertEquals(AgreementListActivity.class.getName(), nextStarted());
    }

    @Test
    public void searchPagesGetTheKeyword() {
        new com.torvalor.module.home.search.export.RouterAutoBowArrow().shoot();
        Navigator.navigateRaw(activity, SchemeUrl.builder("search/show").put("searchKey", "shoes").toString());
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("shoes", history.getStringExtra("searchKey"));

        Navigator.navigateRaw(activity, SchemeUrl.builder("search/search").put("searchKey", "bag").toString());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("bag", result.getStringExtra("searchKey"));
    }

    @Test
    public void messageCenterAsksForLoginWhenSignedOutThenOpens() throws Exception {
        new com.torvalor.module.home.message.export.RouterAutoBowArrow().shoot();
        Navigator.navigate(activity, "message/center");
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // the login page is all that opened
        assertEquals(LoginActivity.class.getName(), nextStarted());
        assertNull(nextStarted());

        account.saveUserInfo(env.serverUser("13800000001"));
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent());
        assertEquals(MessageCenterActivity.class.getName(), nextStarted());
    }

    @Test
    public void orderPageOpensAtOnceWhenSignedInOnTheAskedTab() throws Exception {
        new com.torvalor.module.mine.order.export.RouterAutoBowArrow().shoot();
        account.saveUserInfo(env.serverUser("13800000001"));
        Navigator.navigateRaw(activity, SchemeUrl.builder("order/show").put("selected", 2).toString());
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(2, order.getExtras().getInt("selected"));
    }

    @Test
    public void favouritesOpenWhenSignedIn() throws Exception {
        new com.torvalor.module.collection.export.RouterAutoBowArrow().shoot();
        account.saveUserInfo(env.serverUser("13800000001"));
        Router.execute(activity, "yyyq://app.shop.example/coupon/collection");
        assertEquals(CollectionRebateActivity.class.getName(), nextStarted());
    }

    @Test
    public void receivedCoupons() {
        new com.torvalor.module.receive.export.RouterAutoBowArrow().shoot();
        Navigator.navigate(activity, "coupon/receive");
        assertEquals(LeadRebateActivity.class.getName(), nextStarted());
    }

    @Test
    public void homeTabOpensTheTabScreenOnTheAskedTab() {
        new com.torvalor.module.home.tab.export.RouterAutoBowArrow().shoot();
        RebateUtils.openHomeTab(2);
        Intent tab = shadowOf(AppHolder.application).getNextStartedActivity();
        assertEquals(TabActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals(2, tab.getIntExtra("currentPosition", -1));
    }

    @Test
    public void platformRoutesOpenTheResourcePage() throws Exception {
        new com.torvalor.module.home.platform.export.RouterAutoBowArrow().shoot();
        RebateUtils.openPlatform(activity, "R_LIFE", "", false);
        until(() -> webUrls.size() == 1);
        assertTrue(webUrls.get(0), webUrls.get(0).endsWith("#/localLife"));

        Navigator.navigateRaw(activity, SchemeUrl.builder("platform/openWithActNo").put("activityConfigNo", "ACT2026").toString());
        until(() -> webUrls.size() == 2);
        assertTrue(webUrls.get(1), webUrls.get(1).endsWith("code=R_TB_SUMMER"));
    }

    @Test
    public void accountManage() {
        new com.torvalor.module.account.export.RouterAutoBowArrow().shoot();
        Navigator.navigate(activity, "account/manage");
        assertEquals(AccountManageActivity.class.getName(), nextStarted());
    }

    @Test
    public void settingUnderItsOwnHost() {
        new com.torvalor.module.mine.setting.export.RouterAutoBowArrow().shoot();
        Router.execute(activity, "yyyq://app.yingyinglicai.com/setup/show");
        assertEquals(SettingActivity.class.getName(), nextStarted());
    }

    @Test
    public void alibcOpenUrlHandsTheDecodedUrlToTheTradePage() {
        new com.torvalor.module.base.alibaba.export.RouterAutoBowArrow().shoot();
        String link = "https://s.click.taobao.com/t?e=a&b=c";
        Navigator.navigateRaw(activity, SchemeUrl.builder("alibcsdk/openurl").put("url", URLEncoder.encode(link)).toString());
        Intent trade = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenAliPageActivity.class.getName(), trade.getComponent().getClassName());
        assertEquals(link, trade.getStringExtra(OpenAliPageKeys.KEY_URL));
    }

    @Test
    public void scanOpensTheCaptureScreen() {
        new com.torvalor.module.base.scan.export.RouterAutoBowArrow().shoot();
        Navigator.navigate(activity, "scan/show");
        assertEquals(CaptureActivity.class.getName(), nextStarted());
    }
}
