package com.torvalor.module.receive;

import android.app.Application;

import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.event.EventBusHelper;
import com.syvilor.common.event.model.MessageEvent;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.account.UserInfo;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.mine.StandInEnv;
import com.torvalor.module.receive.cache.LeadRebateCache;

import org.greenrobot.eventbus.Subscribe;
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
import static org.junit.Assert.assertTrue;

/** Received coupons: saved the way the goods detail saves them, listed and deleted from the cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReceivedCouponsTest {

    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandInEnv.start();
        CacheManager.defaultCache.clear();
        EventBusHelper.register(this);
    }

    @After
    public void tearDown() {
        StandInEnv.stop();
        EventBusHelper.unregister(this);
        ServiceLocator.get(AccountService.class).clearAccountInfo();
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event.type);
    }

    private static String coupon(String numIid, String amount) {
        return "{\"num_iid\":\"" + numIid + "\",\"title\":\"t" + numIid + "\",\"coupon_info\":\"" + amount
                + "\",\"coupon_end_time\":\"2099-12-31\"}";
    }

    @Test
    public void savedCouponsListNewestFirstAndOneDeletes() throws Exception {
        RebateStore store = ServiceLocator.get(RebateStore.class);
        store.saveRebate(coupon("600101", "30"));
        store.saveRebate(coupon("600102", "10"));
        store.saveRebate(coupon("600101", "30"));
        assertTrue(events.contains("save_rebate"));
        assertEquals(40, store.getTotalPrice());

        final LeadRebateViewModel model = new LeadRebateViewModel();
        model.init();
        until(() -> model.resultLiveData.getValue() != null);
        assertEquals(2, model.resultLiveData.getValue().goods.size());
        assertEquals("600102", model.resultLiveData.getValue().goods.get(0).num_iid);

        LeadRebateCache.getInstance().removeItem("600102");
        model.init();
        until(() -> model.resultLiveData.getValue().goods.size() == 1);
        LeadRebateCache.getInstance().removeItem("600101");
        model.init();
        until(() -> model.resultLiveData.getValue() == null);
    }

    @Test
    public void couponsSavedWhileSignedInStayWithTheAccount() throws Exception {
        RebateStore store = ServiceLocator.get(RebateStore.class);
        store.saveRebate(coupon("600101", "30"));
        UserInfo user = new UserInfo();
        user.userId = "10001";
        user.token = "t";
        user.phone = "13800000001";
        ServiceLocator.get(AccountService.class).saveUserInfo(user);
        store.saveRebate(coupon("600102", "10"));
        ServiceLocator.get(AccountService.class).clearAccountInfo();
        assertEquals("[600101]", ids(LeadRebateCache.getInstance()));
    }

    private static String ids(LeadRebateCache cache) {
        List<String> ids = new ArrayList<>();
        for (com.torvalor.module.base.data.model.GoodsInfoItem item : cache.getItems()) {
            ids.add(item.num_iid);
        }
        return ids.toString();
    }
}
