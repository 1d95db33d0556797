package com.torvalor.module.base.view;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeItemLayoutTest {

    private final List<String> events = new ArrayList<>();

    private SwipeItemLayout row(boolean swipeAble) {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(app);
        SwipeItemLayout row = new SwipeItemLayout(app);
        row.addView(new View(app), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        row.addView(new View(app), new ViewGroup.LayoutParams(200, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(row);
        row.setSwipeAble(swipeAble);
        row.setDelegate(new SwipeItemLayout.Delegate() {
            @Override
            public void onSwipeItemLayoutOpened(SwipeItemLayout l) {
                events.add("opened");
            }

            @Override
            public void onSwipeItemLayoutClosed(SwipeItemLayout l) {
                events.add("closed");
            }

            @Override
            public void onSwipeItemLayoutStartDrag(SwipeItemLayout l) {
                events.add("drag");
            }
        });
        parent.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        parent.layout(0, 0, 1000, 100);
        return row;
    }

    private static void drag(View v, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, 50, 0));
    }

    @Test
    public void dragPastHalfTheActionOpensAndCloseShutsIt() {
        SwipeItemLayout row = row(true);
        drag(row, 900, 750);
        assertEquals(200, row.getScrollX());
        row.close();
        assertEquals(0, row.getScrollX());
        assertEquals("[drag, opened, closed]", events.toString());
    }

    @Test
    public void shortDragFallsBackClosedAndDisabledRowDoesNotMove() {
        SwipeItemLayout row = row(true);
        drag(row, 900, 850);
        assertEquals(0, row.getScrollX());
        assertEquals("[drag]", events.toString());

        events.clear();
        SwipeItemLayout fixed = row(false);
        drag(fixed, 900, 600);
        assertEquals(0, fixed.getScrollX());
        assertEquals("[]", events.toString());
    }
}
