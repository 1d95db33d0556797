package com.torvalor.module.home.search;

import android.app.Application;
import android.content.Context;

import com.torvalor.module.home.search.history.SearchHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
}
