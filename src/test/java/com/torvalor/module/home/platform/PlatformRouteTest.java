package com.torvalor.module.home.platform;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.renvonia.common.router.Router;
import com.torvalor.module.base.RebateUtils;
import com.torvalor.module.base.page.BizActivity;
import com.torvalor.module.home.HomeTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlatformRouteTest {

    @Test
    public void aResourceWithAnInnerPageOpensItThroughTheRouter() throws Exception {
        HomeTestEnv.signIn(HomeTestEnv.start(), "13800000001");
        Router.init(new Router.Builder().application(RuntimeEnvironment.getApplication()));
        new com.torvalor.module.home.platform.export.RouterAutoBowArrow().shoot();
        new com.torvalor.module.mine.order.export.RouterAutoBowArrow().shoot();
        final Page page = Robolectric.buildActivity(Page.class).setup().get();

        // the server's R_ORDERS resource has the inner page yyyq://app.example/order/show?selected=0
        RebateUtils.openPlatform(page, "R_ORDERS", "1", true);
        HomeTestEnv.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals("com.torvalor.module.mine.order.OrderActivity", opened.getComponent().getClassName());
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
