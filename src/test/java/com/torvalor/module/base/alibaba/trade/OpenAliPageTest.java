package com.torvalor.module.base.alibaba.trade;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.common.router.Router;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.base.R;
import com.torvalor.module.mine.StandInEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trade page: the route alibcsdk/openurl opens it, and in bind-relation mode the Taobao
 * authorization code the page hands over goes to publisher/create on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenAliPageTest {

    private StandInEnv env;
    private Application app;

    @Before
    public void setUp() throws Exception {
        env = StandInEnv.start();
        app = RuntimeEnvironment.getApplication();
        Router.init(new Router.Builder().application(app));
        new com.torvalor.module.base.alibaba.export.RouterAutoBowArrow().shoot();
    }

    @After
    public void tearDown() {
        ServiceLocator.getService(AccountService.class).logout();
    }

    @Test
    public void theBindMessagePostsTheAuthCodeToPublisherCreate() throws Exception {
        final AccountService account = ServiceLocator.getService(AccountService.class);
        account.saveUserInfo(env.serverUser("13800000009"));
        String redirect = env.server.getBaseUrl() + "h5/auth.html";
        Intent intent = OpenAliPageActivity.getBindRelationIntent(app, env.server.getBaseUrl() + "h5/activity.html?redirect_uri=" + Uri.encode(redirect));
        OpenAliPageActivity page = Robolectric.buildActivity(OpenAliPageActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.linear_open_ali_page_web_container)).getChildAt(0);
        OpenAliPageActivity.JsBridge bridge = (OpenAliPageActivity.JsBridge) shadowOf(web).getJavascriptInterface("appJS");

        // a page on another host that calls the bridge binds nothing
        web.loadUrl("https://other.example/?code=TB-CODE-2");
        bridge.postMessage("auth", "ridAuth", "{\"result\":\"TB-CODE-2\"}", "");
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertFalse(account.getUserInfo().bindRelationFlag);

        web.loadUrl(redirect + "?code=TB-CODE-1");
        bridge.postMessage("auth", "ridAuth", "{\"result\":\"TB-CODE-1\"}", "");
        StandInEnv.until(() -> account.getUserInfo().bindRelationFlag);
    }
}
