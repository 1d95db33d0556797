package com.torvalor.module.receive;

import android.app.Application;
import android.support.v7.widget.RecyclerView;

import com.renvonia.common.mis.ServiceLocator;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.account.UserInfo;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.mine.R;
import com.torvalor.module.mine.StandInEnv;
import com.torvalor.module.receive.cache.LeadRebateCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.torvalor.module.mine.StandInEnv.texts;
import static com.torvalor.module.mine.StandInEnv.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Received coupons: saved the way the goods detail saves them, listed on their screen and deleted there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReceivedCouponsTest {

    @Before
    public void setUp() throws Exception {
        StandInEnv.start();
        CacheManager.defaultCache.clear();
    }

    @After
    public void tearDown() {
        StandInEnv.stop();
        ServiceLocator.get(AccountService.class).clearAccountInfo();
    }

    private static String coupon(String numIid, String amount) {
        return "{\"num_iid\":\"" + numIid + "\",\"title\":\"t" + numIid + "\",\"coupon_info\":\"" + amount
                + "\",\"coupon_end_time\":\"2099-12-31\"}";
    }

    @Test
    public void screenListsSavedCouponsDeletesOneAndReloadsOnSave() throws Exception {
        RebateStore store = ServiceLocator.get(RebateStore.class);
        store.saveRebate(coupon("600101", "30"));
        store.saveRebate(coupon("600102", "10"));
        store.saveRebate(coupon("600101", "30"));
        assertEquals(40, store.getTotalPrice());

        LeadRebateActivity page = Robolectric.buildActivity(LeadRebateActivity.class).setup().get();
        final RecyclerView list = page.findViewById(R.id.lead_list);
        until(() -> texts(list).contains("t600101") && texts(list).contains("t600102"));
        // the newest first; its swipe delete takes it off the list and out of the cache
        assertTrue(texts(list.getChildAt(0)).contains("t600102"));
        list.getChildAt(0).findViewById(R.id.tv_item_swipe_delete).performClick();
        until(() -> !texts(list).contains("t600102"));
        assertEquals("[600101]", ids(LeadRebateCache.getInstance()));
        // a coupon saved elsewhere (the save_rebate event) shows up
        store.saveRebate(coupon("600103", "5"));
        until(() -> texts(list).contains("t600103"));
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
