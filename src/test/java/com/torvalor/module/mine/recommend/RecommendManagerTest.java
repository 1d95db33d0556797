package com.torvalor.module.mine.recommend;

import android.app.Application;

import com.renvonia.common.mis.ServiceLocator;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.mine.StandInEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.torvalor.module.mine.StandInEnv.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecommendManagerTest {

    private StandInEnv env;
    private RecommendService recommend;
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        env = StandInEnv.start();
        recommend = ServiceLocator.get(RecommendService.class);
    }

    @After
    public void tearDown() {
        ServiceLocator.get(AccountService.class).clearAccountInfo();
    }

    private final RecommendCallback record = new RecommendCallback() {
        @Override
        public void onResult(boolean success) {
            results.add(success);
        }
    };

    @Test
    public void signedOutSwitchIsKeptLocally() throws Exception {
        recommend.disableRecommend(null, record);
        assertEquals(true, results.get(0));
        CacheManager.init(AppHolder.application);
        assertTrue(recommend.isRecommendOff());
        recommend.enableRecommend(null, record);
        assertFalse(recommend.isRecommendOff());
    }

    @Test
    public void signedInSwitchIsKeptByTheServer() throws Exception {
        AccountService account = ServiceLocator.get(AccountService.class);
        account.saveUserInfo(env.serverUser("13800000001"));
        recommend.disableRecommend(null, record);
        until(() -> !results.isEmpty());
        assertEquals(true, results.get(0));
        assertTrue(recommend.isRecommendOff());

        // another device of the same user: an empty cache, the state comes from the server
        CacheManager.defaultCache.clear();
        assertFalse(recommend.isRecommendOff());
        recommend.queryRecommendState(new RecommendStateCallback() {
            @Override
            public void onResult(boolean off) {
                results.add("off=" + off);
            }
        });
        until(() -> results.contains("off=true"));
        assertTrue(recommend.isRecommendOff());
    }
}
