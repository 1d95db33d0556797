package com.torvalor.module.collection;

import android.app.Application;
import android.support.v7.widget.RecyclerView;

import com.renvonia.common.mis.ServiceLocator;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.mine.R;
import com.torvalor.module.mine.StandInEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.torvalor.module.mine.StandInEnv.until;
import static com.torvalor.module.mine.StandInEnv.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The favourites screen and the collect service against the server. */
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

    /** The user's favourites screen, once it lists the two goods the user collected. */
    private ActivityController<CollectionRebateActivity> screenWithTwoFavourites(String phone) throws Exception {
        StandInEnv env = StandInEnv.start();
        ServiceLocator.get(AccountService.class).saveUserInfo(env.serverUser(phone));
        collect("add", "600101");
        collect("add", "600102");

        ActivityController<CollectionRebateActivity> screen = Robolectric.buildActivity(CollectionRebateActivity.class).setup();
        final RecyclerView list = screen.get().findViewById(R.id.collection_list);
        until(() -> texts(list).contains("夏季新款碎花雪纺连衣裙") && texts(list).contains("纯棉宽松短袖T恤女"));
        return screen;
    }

    @Test
    public void screenListsFavouritesAndCancelsOne() throws Exception {
        ActivityController<CollectionRebateActivity> screen = screenWithTwoFavourites("13900000007");
        final RecyclerView list = screen.get().findViewById(R.id.collection_list);
        // the newest first; its swipe delete cancels it on the server and takes the row away
        assertTrue(texts(list.getChildAt(0)).contains("纯棉宽松短袖T恤女"));
        list.getChildAt(0).findViewById(R.id.tv_item_swipe_delete).performClick();
        until(() -> !texts(list).contains("纯棉宽松短袖T恤女"));
        // coming back reloads the list from the server
        screen.pause().resume();
        until(() -> texts(list).contains("夏季新款碎花雪纺连衣裙"));
        assertFalse(texts(list).contains("纯棉宽松短袖T恤女"));
        // closed, so a reply still on its way can't redraw the list in the next case's setup
        screen.pause().stop().destroy();
    }

    @Test
    public void cancellingTwoRowsBeforeEitherReplyTakesBothAway() throws Exception {
        final RecyclerView list = screenWithTwoFavourites("13900000008").get().findViewById(R.id.collection_list);
        list.getChildAt(0).findViewById(R.id.tv_item_swipe_delete).performClick();
        list.getChildAt(1).findViewById(R.id.tv_item_swipe_delete).performClick();
        until(() -> !texts(list).contains("夏季新款碎花雪纺连衣裙") && !texts(list).contains("纯棉宽松短袖T恤女"));
    }
}
