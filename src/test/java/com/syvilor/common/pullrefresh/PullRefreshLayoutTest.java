package com.syvilor.common.pullrefresh;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.syvilor.common.pullrefresh.api.DefaultRefreshHeaderCreator;
import com.syvilor.common.pullrefresh.api.RefreshHeader;
import com.syvilor.common.pullrefresh.api.RefreshLayout;
import com.syvilor.common.pullrefresh.listener.OnRefreshLoadMoreListener;
import com.torvalor.module.base.view.pullrefresh.GlobalRefreshHeader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullRefreshLayoutTest {

    private final List<String> calls = new ArrayList<>();
    private PullRefreshLayout layout;
    private View content;

    @Before
    public void setUp() {
        // As AppComponentInitial sets it up.
        PullRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new GlobalRefreshHeader(context);
            }
        });
        Activity activity = Robolectric.setupActivity(Activity.class);
        layout = new PullRefreshLayout(activity);
        content = new FrameLayout(activity);
        layout.addView(content);
        layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                calls.add("more");
            }
        });
        activity.setContentView(layout);
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            float y = fromY + (toY - fromY) * i / 10;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
        idle();
    }

    @Test
    public void pullPastHeaderRefreshesAndFinishReturnsToRest() {
        drag(100, 150);
        assertTrue("a short pull goes back without refreshing", calls.isEmpty());
        assertEquals(0f, content.getTranslationY(), 0f);

        drag(100, 700);
        assertEquals(Arrays.asList("refresh"), calls);
        assertTrue("the header stays open while refreshing", content.getTranslationY() > 0);

        layout.finishRefresh();
        idle();
        assertEquals(0f, content.getTranslationY(), 0f);
        drag(100, 700);
        assertEquals(Arrays.asList("refresh", "refresh"), calls);
    }

    @Test
    public void loadMoreAtTheEndUntilNoMoreData() {
        layout.setEnableLoadMore(true);
        drag(600, 300);
        drag(600, 300);
        assertEquals("no second load while one runs", Arrays.asList("more"), calls);

        layout.finishLoadMore(200, true, false);
        idle();
        drag(600, 300);
        assertEquals(Arrays.asList("more", "more"), calls);

        layout.finishLoadMore(200, true, true);
        idle();
        drag(600, 300);
        assertEquals(Arrays.asList("more", "more"), calls);
    }

    @Test
    public void disabledRefreshDoesNotFireEnabledAutoRefreshDoes() {
        layout.setEnableRefresh(false);
        drag(100, 700);
        layout.autoRefresh();
        idle();
        assertTrue(calls.isEmpty());
        assertEquals(0f, content.getTranslationY(), 0f);

        layout.setEnableRefresh(true);
        layout.autoRefresh();
        idle();
        assertEquals(Arrays.asList("refresh"), calls);
    }
}
