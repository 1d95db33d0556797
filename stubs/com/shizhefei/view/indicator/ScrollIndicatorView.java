// Stand-in for the shizhefei ScrollIndicatorView (the library is not served): a scrolling row with one item view per adapter position that tracks the selected one.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.a.a;
import com.shizhefei.view.indicator.b.b_2;
import com.shizhefei.view.indicator.b.d;

public class ScrollIndicatorView extends HorizontalScrollView {
    private final LinearLayout itemsLayout;
    private b_2 adapter;
    private a onTransitionListener;
    private d onItemSelectListener;
    private boolean splitAuto = true;
    private int selected;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateItems();
        }
    };

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        itemsLayout = new LinearLayout(context);
        addView(itemsLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setFillViewport(splitAuto);
    }

    /**
     * true: the items share the width equally; false: each item is as wide as its content.
     */
    public void setSplitAuto(boolean splitAuto) {
        this.splitAuto = splitAuto;
        setFillViewport(splitAuto);
        updateItems();
    }

    public void setAdapter(b_2 adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(dataSetObserver);
        updateItems();
    }

    public void setOnTransitionListener(a listener) {
        this.onTransitionListener = listener;
        a(selected, 0, 0);
    }

    public void setOnItemSelectListener(d listener) {
        this.onItemSelectListener = listener;
    }

    public int getCurrentItem() {
        return selected;
    }

    public void setCurrentItem(int item) {
        int count = itemsLayout.getChildCount();
        if (count == 0) {
            return;
        }
        selected = Math.max(0, Math.min(item, count - 1));
        a(selected, 0, 0);
        View view = itemsLayout.getChildAt(selected);
        smoothScrollTo(view.getLeft() - (getWidth() - view.getWidth()) / 2, 0);
    }

    /**
     * The pager moved: the item at position is (1 - offset) selected, the next one offset.
     */
    public void a(int position, float positionOffset, int positionOffsetPixels) {
        if (onTransitionListener == null) {
            return;
        }
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            float percent = i == position ? 1 - positionOffset : (i == position + 1 ? positionOffset : 0);
            onTransitionListener.a(itemsLayout.getChildAt(i), i, percent);
        }
    }

    private void updateItems() {
        if (adapter == null) {
            return;
        }
        int count = adapter.b();
        View[] old = new View[itemsLayout.getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = itemsLayout.getChildAt(i);
        }
        itemsLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            final int position = i;
            View item = adapter.a(i, i < old.length ? old[i] : null, itemsLayout);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pre = selected;
                    setCurrentItem(position);
                    if (onItemSelectListener != null) {
                        onItemSelectListener.a(v, position, pre);
                    }
                }
            });
            itemsLayout.addView(item, splitAuto
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        selected = count == 0 ? 0 : Math.min(selected, count - 1);
        a(selected, 0, 0);
    }
}
