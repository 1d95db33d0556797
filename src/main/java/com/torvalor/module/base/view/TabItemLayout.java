/*
 * Draws a horizontal row of equal-weight tabs from a list of titles and marks the checked tab by
 * title color and indicator visibility. Colors and text size come from XML attributes or built-in
 * defaults. setContent must run before selectTab or any click can have an effect, since both work
 * only on the children it adds. A click goes through OnSingleClickListener, checks the tapped tab,
 * unchecks the rest, then reports the index to the registered OnTabItemClickListener.
 */
package com.torvalor.module.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.torvalor.module.base.R;

import java.util.List;

public class TabItemLayout extends LinearLayout {

    private int uncheckedTitleColor = Color.parseColor("#666666");
    private int checkedTitleColor = Color.parseColor("#202020");
    /**
     * -1 means no size was given, so setContent keeps the text size from the item layout.
     */
    private int titleTextSize = -1;
    private int indicatorColor = Color.parseColor("#ec4152");
    private OnTabItemClickListener tabItemClickListener;

    public TabItemLayout(Context context) {
        super(context);
        readAttrs(null);
    }

    public TabItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttrs(attrs);
    }

    public TabItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttrs(attrs);
    }

    /**
     * Reads only when attrs exist. The fallbacks repeat the field initializers, so a row built in
     * code and one from XML without these attributes look the same.
     */
    private void readAttrs(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TabItemLayout);
            uncheckedTitleColor = ta.getColor(R.styleable.TabItemLayout_til_uncheckedTitleColor, Color.parseColor("#666666"));
            checkedTitleColor = ta.getColor(R.styleable.TabItemLayout_til_checkedTitleColor, Color.parseColor("#202020"));
            titleTextSize = ta.getDimensionPixelSize(R.styleable.TabItemLayout_til_titleTextSize, -1);
            indicatorColor = ta.getColor(R.styleable.TabItemLayout_til_indicatorColor, Color.parseColor("#ec4152"));
            ta.recycle();
        }
    }

    public void setContent(List<String> tabs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        removeAllViews();
        int position = 0;
        for (String tab : tabs) {
            // Inflated with no parent, so the root's XML layout params are dropped and vlp below
            // supplies them. Weight 1 with wrap width lets the tabs split spare width equally.
            View item = LayoutInflater.from(getContext()).inflate(R.layout.view_tab_item, null);
            TextView title = item.findViewById(R.id.tv_item_title);
            View indicator = item.findViewById(R.id.view_item_indicator);
            indicator.setBackgroundColor(indicatorColor);
            if (titleTextSize != -1) {
                // the attribute is read in pixels
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            }
            title.setTextColor(uncheckedTitleColor);
            title.setText(tab);
            LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            vlp.weight = 1;
            // The tag stores the index so the shared click listener knows which tab was hit; tabs
            // ["A","B","C"] get tags 0, 1 and 2.
            item.setTag(position);
            item.setOnClickListener(itemClickListener);
            addView(item, vlp);
            position++;
        }
        // Checks the first tab. An empty list adds no children, so getChildAt returns null and
        // nothing changes.
        updateItemState(0, true);
    }

    /**
     * Requires each item root to be a RelativeLayout with the title as its first child and the
     * indicator as its last, or the casts fail; a position with no child is ignored.
     */
    private void updateItemState(int position, boolean checked) {
        if (getChildAt(position) != null) {
            RelativeLayout item = (RelativeLayout) getChildAt(position);
            TextView title = (TextView) item.getChildAt(0);
            int titleColor = checked ? checkedTitleColor : uncheckedTitleColor;
            title.setTextColor(titleColor);
            View indicator = item.getChildAt(item.getChildCount() - 1);
            indicator.setVisibility(checked ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Changes state without notifying tabItemClickListener, unlike a tap. A position outside the
     * row unchecks every tab.
     */
    public void selectTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            updateItemState(i, i == position);
        }
    }

    private OnSingleClickListener itemClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            int position = (int) v.getTag();
            for (int i = 0; i < getChildCount(); i++) {
                updateItemState(i, i == position);
            }
            if (tabItemClickListener != null) {
                tabItemClickListener.onTabItemClick(position);
            }
        }
    };

    public void setOnTabItemClickListener(OnTabItemClickListener listener) {
        this.tabItemClickListener = listener;
    }

    public interface OnTabItemClickListener {
        void onTabItemClick(int position);
    }
}
