package com.torvalor.module.home.goods;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.common.router.Router;
import com.torvalor.common.base.http.HttpManager;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.base.RebateUtils;
import com.torvalor.module.base.alibaba.auth.TaobaoLoginManager;
import com.torvalor.module.base.alibaba.trade.OpenAliPageActivity;
import com.torvalor.module.base.alibaba.trade.OpenAliPageKeys;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.home.HomeTestEnv;
import com.torvalor.module.home.R;
import com.torvalor.module.mine.StandInEnv;
import com.torvalor.module.mine.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * goods/detail as RebateUtils opens it (the stand-in server's goods link, opened once), and the
 * detail screen started by its intent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GoodsDetailTest {

    private StandInEnv env;
    private FragmentActivity activity;
    private ShadowActivity page;

    @Before
    public void setUp() throws Exception {
        env = HomeTestEnv.start();
        ServiceLocator.get(AccountService.class).clearAccountInfo();
        Router.init(new Router.Builder().application(AppHolder.application));
        new com.torvalor.module.home.goods.export.RouterAutoBowArrow().shoot();
        new com.torvalor.module.base.alibaba.export.RouterAutoBowArrow().shoot();
        new com.torvalor.module.mine.auth.export.MisAutoBowArrow().shoot();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page = shadowOf(activity);
    }

    @After
    public void tearDown() {
        ServiceLocator.get(AccountService.class).clearAccountInfo();
        TaobaoLoginManager.getInstance().logout(null);
        StandInEnv.stop();
    }

    /** The Taobao goods' link opens once, in the trade page (Taobao is the ALI authorization). */
    private void assertTradePageOpensOnce() throws Exception {
        StandInEnv.until(() -> page.peekNextStartedActivity() != null);
        Intent trade = page.getNextStartedActivity();
        assertEquals(OpenAliPageActivity.class.getName(), trade.getComponent().getClassName());
        assertEquals("https://item.taobao.com/item.htm?id=600101", trade.getStringExtra(OpenAliPageKeys.KEY_URL));
        assertNull(page.getNextStartedActivity());
    }

    @Test
    public void signedInOpensTheGoodsLink() throws Exception {
        HomeTestEnv.signIn(env, "13800000001");
        RebateUtils.openGoodsDetail(activity, "600101", "search");
        assertTradePageOpensOnce();
    }

    @Test
    public void signedOutAsksForLoginFirstThenOpens() throws Exception {
        RebateUtils.openGoodsDetail(activity, "600101", "search");
        Intent login = page.getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        page.getNextStartedActivity(); // the same login page: nothing else opened yet
        assertNull(page.getNextStartedActivity());

        HomeTestEnv.signIn(env, "13800000001");
        page.receiveResult(login, Activity.RESULT_OK, new Intent());
        assertTradePageOpensOnce();
    }

    @Test
    public void detailScreenAsksOnceAndShowsEachRowOnce() throws Exception {
        List<String> asked = new ArrayList<>();
        HttpManager.getClient().getHandler().requestListener(r -> asked.add(Uri.parse(r.getUrl()).getLastPathSegment()));
        Intent intent = new Intent(activity, GoodsDetailActivity.class).putExtra("goodsId", "600101").putExtra("source", "search");
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        RecyclerView.Adapter<?> rows = ((RecyclerView) detail.findViewById(R.id.list_detail)).getAdapter();
        HomeTestEnv.waitFor(() -> rows.getItemCount() >= 4);

        assertEquals(Arrays.asList("doPostQueryGoodsDetailList", "doPostQueryAlikeGoodsList"), asked);
        // picture banner, summary, shop, then the similar-goods strip
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < rows.getItemCount(); i++) {
            types.add(rows.getItemViewType(i));
        }
        assertEquals(Arrays.asList(0, 1, 2, 3), types);
    }

    @Test
    public void buyingSignsInToTaobaoBindsThenOpensTheCouponOrItemLink() throws Exception {
        HomeTestEnv.signIn(env, "13800000001");
        assertEquals(env.server.getBaseUrl() + "h5/goods.html?id=600101", buy("600101"));
        assertEquals("https://item.taobao.com/item.htm?id=600305", buy("600305"));
    }

    @Test
    public void buyingKeepsACouponLinkWithSeveralParametersWhole() throws Exception {
        HomeTestEnv.signIn(env, "13800000001");
        String link = env.server.getBaseUrl() + "h5/goods.html?id=600101&from=detail";
        assertEquals(link, buy("600101", link));
    }

    private String buy(String goodsId) throws Exception {
        return buy(goodsId, null);
    }

    /**
     * Taps the buy bar on the goods' detail (with the given coupon link in place of the server's, if any),
     * answers the bind page as its script does; the trade page's link.
     */
    private String buy(String goodsId, String couponLink) throws Exception {
        Intent intent = new Intent(activity, GoodsDetailActivity.class).putExtra("goodsId", goodsId).putExtra("source", "search");
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        HomeTestEnv.waitFor(() -> detail.findViewById(R.id.lyt_buy).hasOnClickListeners());
        if (couponLink != null) {
            detail.getViewModel().goodsDetail.coupon_share_url = couponLink;
        }
        detail.findViewById(R.id.lyt_buy).performClick();

        ShadowActivity detailPage = shadowOf(detail);
        Intent bind = detailPage.getNextStartedActivity();
        assertTrue(bind.getBooleanExtra(OpenAliPageKeys.KEY_BIND_RELATION, false));
        OpenAliPageActivity bindPage = Robolectric.buildActivity(OpenAliPageActivity.class, bind).setup().get();
        WebView web = (WebView) ((ViewGroup) bindPage.findViewById(com.torvalor.module.base.R.id.linear_open_ali_page_web_container)).getChildAt(0);
        // Taobao has sent the user on to the authorization's redirect page
        web.loadUrl("https://auth.example/app/auth.html?code=TB-CODE-1");
        ((OpenAliPageActivity.JsBridge) shadowOf(web).getJavascriptInterface("appJS"))
                .postMessage("auth", "ridAuth", "{\"result\":\"TB-CODE-1\"}", "");
        StandInEnv.until(bindPage::isFinishing);
        detailPage.receiveResult(bind, shadowOf(bindPage).getResultCode(), new Intent());

        Intent trade = detailPage.getNextStartedActivity();
        assertEquals(OpenAliPageActivity.class.getName(), trade.getComponent().getClassName());
        return trade.getStringExtra(OpenAliPageKeys.KEY_URL);
    }
}
