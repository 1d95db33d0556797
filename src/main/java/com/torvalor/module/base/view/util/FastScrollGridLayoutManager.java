/*
 * Provides a GridLayoutManager whose smooth scroll to an adapter position caps the time spent on
 * long jumps. smoothScrollToPosition builds a LinearSmoothScroller that takes its direction from
 * this manager and times any distance beyond 3000 pixels as if it were 3000, so far targets are
 * reached quickly.
 */
package com.torvalor.module.base.view.util;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class FastScrollGridLayoutManager extends GridLayoutManager {
    public FastScrollGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public FastScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FastScrollGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(final RecyclerView recyclerView, RecyclerView.State state, final int position) {
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // Delegates to the manager so the direction follows its orientation and
                        // reverseLayout setting.
                        return FastScrollGridLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                    }

                    //返回：滑过1px时经历的时间(ms)
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Leaves the per-pixel speed at the default; only the total time is capped
                        // below.
                        return super.calculateSpeedPerPixel(displayMetrics);

                    }

                    //滑动距离超过3000时按3000计算时间
                    @Override
                    protected int calculateTimeForScrolling(int position) {
                        // The argument is a pixel distance despite its name: 5000 px is timed as
                        // 3000 px, while 1200 px keeps its normal time.
                        return super.calculateTimeForScrolling(position > 3000 ? 3000 : position);
                    }
                };
        // The target must be set before startSmoothScroll, which drives scrolling toward that
        // position.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
