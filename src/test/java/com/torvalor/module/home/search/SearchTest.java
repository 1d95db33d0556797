package com.torvalor.module.home.search;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.torvalor.module.base.view.goods.item.GoodsListItem;
import com.torvalor.module.home.HomeTestEnv;
import com.torvalor.module.home.R;
import com.torvalor.module.home.search.history.SearchHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchTest {

    @Test
    public void aSearchFromHistoryShowsTheServersResultsAndASortReordersThem() throws Exception {
        HomeTestEnv.start();
        SearchHistory.saveKeyword(RuntimeEnvironment.getApplication(), "女");
        SearchHistoryActivity history = Robolectric.buildActivity(SearchHistoryActivity.class).setup().get();
        ((ViewGroup) history.findViewById(R.id.history_words_float_view)).getChildAt(0).performClick();
        Intent search = shadowOf(history).getNextStartedActivity();
        assertEquals("女", search.getStringExtra("searchKey"));

        final SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, search).setup().get();
        HomeTestEnv.waitFor(() -> result.getViewModel().resultData.getValue() != null);
        List<String> overall = ids(result.getViewModel().resultData.getValue().list);
        assertTrue(overall.size() > 1);

        // the price sort (third item) asks again once the first refresh has closed, sorted by the server
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        ViewGroup sortBar = result.findViewById(R.id.sale_tab_layout);
        sortBar.getChildAt(2).performClick();
        HomeTestEnv.waitFor(() -> !ids(result.getViewModel().resultData.getValue().list).equals(overall));
        List<String> byPrice = ids(result.getViewModel().resultData.getValue().list);
        assertEquals(overall.size(), byPrice.size());
        assertNotEquals(overall, byPrice);
    }

    @Test
    public void anEmptySearchKeyOnlyAsksForOne() throws Exception {
        HomeTestEnv.start();
        SearchHistoryActivity history = Robolectric.buildActivity(SearchHistoryActivity.class).setup().get();
        history.findViewById(R.id.btn_search).performClick();
        // the app's toast shows its text in its own layout
        android.widget.TextView toast = ShadowToast.getLatestToast().getView().findViewById(com.torvalor.module.base.R.id.toast_text);
        assertEquals("请输入搜索关键字", toast.getText().toString());
        assertNull(shadowOf(history).getNextStartedActivity());
    }

    private static List<String> ids(List<GoodsListItem> items) {
        List<String> ids = new ArrayList<>();
        for (GoodsListItem item : items) {
            ids.add(item.numIid);
        }
        return ids;
    }
}
