package com.torvalor.module.collection;

import android.app.Application;

import com.renvonia.common.mis.ServiceLocator;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.collection.api.model.ProductPage;
import com.torvalor.module.mine.StandInEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.torvalor.module.mine.StandInEnv.until;
import static org.junit.Assert.assertEquals;

/** The favourites screen's view model and the collect service against the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FavouritesTest {

    private final List<String> done = new ArrayList<>();

    @After
    public void tearDown() {
        StandInEnv.stop();
        ServiceLocator.get(AccountService.class).clearAccountInfo();
    }

    private void collect(String type, String numIid) throws Exception {
        ServiceLocator.get(CollectionCancelService.class).updateCollection(null, type, numIid, "", "", "", "", "", "", "",
                "", "", new CollectionCancelService.Callback() {
                    @Override
                    public void onSuccess(String type) {
                        done.add(type + numIid);
                    }
                });
        until(() -> done.contains(type + numIid));
    }

    private static ProductPage firstPage(final CollectionRebateViewModel model) throws Exception {
        model.listLiveData.setValue(null);
        model.loadCollection(1);
        until(() -> model.listLiveData.getValue() != null);
        return model.listLiveData.getValue();
    }

    @Test
    public void listsFavouritesAndCancelsOne() throws Exception {
        StandInEnv env = StandInEnv.start();
        ServiceLocator.get(AccountService.class).saveUserInfo(env.serverUser("13900000007"));
        collect("add", "600101");
        collect("add", "600102");

        final CollectionRebateViewModel model = new CollectionRebateViewModel();
        ProductPage page = firstPage(model);
        assertEquals(2, page.goodsList.size());
        assertEquals("600102", page.goodsList.get(0).num_iid);

        model.cancelCollection(0, "600102", "", "", "", "", "", "", "", "", "");
        until(() -> Integer.valueOf(0).equals(model.removedPositionLiveData.getValue()));
        page = firstPage(model);
        assertEquals(1, page.goodsList.size());
        assertEquals("600101", page.goodsList.get(0).num_iid);
    }
}
