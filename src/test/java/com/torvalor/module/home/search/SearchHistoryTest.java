package com.torvalor.module.home.search;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.torvalor.module.home.HomeTestEnv;
import com.torvalor.module.home.R;
import com.torvalor.module.home.search.history.SearchHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchHistoryTest {

    @Test
    public void newestFirstWithoutCopiesAndAtMostTen() {
        Context context = RuntimeEnvironment.getApplication();
        SearchHistory.saveKeyword(context, "a");
        SearchHistory.saveKeyword(context, "b");
        SearchHistory.saveKeyword(context, "c");
        SearchHistory.saveKeyword(context, "b");
        assertEquals(Arrays.asList("b", "c", "a"), SearchHistory.getKeywords(context));

        for (int i = 0; i < 12; i++) {
            SearchHistory.saveKeyword(context, "w" + i);
        }
        assertEquals(10, SearchHistory.getKeywords(context).size());
        assertEquals("w11", SearchHistory.getKeywords(context).get(0));

        SearchHistory.clearKeywords(context);
        assertTrue(SearchHistory.getKeywords(context).isEmpty());
    }

    @Test
    public void typedWordsShowTheServersSuggestionsAndAnEmptyBoxTheHistory() throws Exception {
        HomeTestEnv.start();
        SearchHistory.saveKeyword(RuntimeEnvironment.getApplication(), "女");
        SearchHistoryActivity page = Robolectric.buildActivity(SearchHistoryActivity.class).setup().get();
        EditText input = page.findViewById(R.id.et_search);
        final ListView suggestions = page.findViewById(R.id.list_associate);
        View history = page.findViewById(R.id.scroll_view);

        input.setText("蓝牙");
        HomeTestEnv.waitFor(() -> suggestions.getCount() == 2);
        assertEquals("无线蓝牙耳机主动降噪长续航", suggestions.getItemAtPosition(0));
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertEquals(View.GONE, history.getVisibility());

        input.setText("键盘");
        HomeTestEnv.waitFor(() -> suggestions.getCount() == 1);
        assertEquals("机械键盘青轴有线游戏键盘", suggestions.getItemAtPosition(0));
        // a tap on a suggestion searches it
        suggestions.getAdapter().getView(0, null, suggestions).performClick();
        Intent search = shadowOf(page).getNextStartedActivity();
        assertEquals("机械键盘青轴有线游戏键盘", search.getStringExtra("searchKey"));

        input.setText("");
        assertEquals(View.GONE, suggestions.getVisibility());
        assertEquals(View.VISIBLE, history.getVisibility());
    }
}
