/*
 * Lays out children left to right and wraps to a new row when the next child would overflow the
 * width inside the padding. onMeasure goes through the children once and adds each child's size
 * plus margins into rows. It reports the widest row and the sum of row heights plus padding,
 * unless a spec is EXACTLY. onLayout repeats the same wrapping with the final width, records each
 * row's views and height in rows and rowHeights, and places the views row by row from the top-left
 * padding corner. Children must carry MarginLayoutParams, which the two generateLayoutParams
 * overrides supply.
 */
package com.torvalor.module.home.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局
 */
public class SearchFlowLayout extends ViewGroup {

    /**
     * Rebuilt on every onLayout pass: rows.get(i) holds the views of row i, and rowHeights.get(i)
     * holds that row's height.
     */
    private List<List<View>> rows = new ArrayList<>();

    private List<Integer> rowHeights = new ArrayList<>();

    public SearchFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SearchFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchFlowLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The specified width.
        int specifiedWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int specifiedHeight = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Running width and height of the row being filled, plus totals over the rows already
        // finished.
        int eachLineWidth = 0;
        int eachLineHeight = 0;
        int totalHeight = 0;
        int totalWidth = 0;

        for (int i = 0, count = getChildCount(); i < count; i++) {
            View childView = getChildAt(i);
            // measureChild subtracts only this layout's padding from the spec, not the child's
            // margins.
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams margin = (MarginLayoutParams) childView.getLayoutParams();
            int childTotalWidth = childView.getMeasuredWidth() + margin.leftMargin + margin.rightMargin;
            int childTotalHeight = childView.getMeasuredHeight() + margin.topMargin + margin.bottomMargin;

            // For example, with an inner width of 300 and children 120, 120 and 100 wide including
            // margins: 240 fits, but 340 overflows. The third child then starts row two, and 240
            // goes into totalWidth.
            if (eachLineWidth + childTotalWidth > specifiedWidth - getPaddingLeft() - getPaddingRight()) {
                totalWidth = Math.max(totalWidth, eachLineWidth);
                totalHeight += eachLineHeight;
                // The child starts a new line.
                eachLineWidth = childTotalWidth;
                eachLineHeight = childTotalHeight;
            } else {
                eachLineWidth += childTotalWidth;
                eachLineHeight = Math.max(eachLineHeight, childTotalHeight);
            }

            // The last child closes its row here because no further overflow will do it. With no
            // children, the totals stay 0 and only the padding is measured.
            if (i == count - 1) {
                totalWidth = Math.max(eachLineWidth, totalWidth);
                totalHeight += eachLineHeight;
            }

        }
        // An EXACTLY spec keeps the given size; any other mode uses the content size plus padding.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? specifiedWidth : getPaddingLeft() + totalWidth + getPaddingRight(),
                heightMode == MeasureSpec.EXACTLY ? specifiedHeight : getPaddingTop() + totalHeight + getPaddingBottom());


    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Clearing first keeps rows from a previous pass from being placed again.
        rows.clear();
        rowHeights.clear();

        // Retrieve the width of the flow layout.
        int width = getWidth();

        int eachLineHeight = 0;
        int eachLineWidth = 0;
        List<View> row = new ArrayList<View>();

        for (int i = 0, count = getChildCount(); i < count; i++) {
            View childView = getChildAt(i);
            MarginLayoutParams margin = (MarginLayoutParams) childView.getLayoutParams();
            // Same overflow test as onMeasure: the running row width plus this child's width and
            // margins, compared against the inner width.
            int cr = eachLineWidth + childView.getMeasuredWidth();
            if (cr + margin.leftMargin + margin.rightMargin > width - getPaddingLeft() - getPaddingRight()) {
                // Store the height of the line.
                rowHeights.add(eachLineHeight);
                rows.add(row);

                row = new ArrayList<>();

                eachLineHeight = 0;
                eachLineWidth = 0;
            }
            // Runs in both cases, so a wrapping child opens the new row with its own width and
            // height.
            eachLineWidth += childView.getMeasuredWidth() + margin.leftMargin + margin.rightMargin;
            eachLineHeight = Math.max(eachLineHeight, childView.getMeasuredHeight() + margin.topMargin + margin.bottomMargin);

            row.add(childView);
        }
        // Store the height of the last line.
        rowHeights.add(eachLineHeight);
        rows.add(row);

        // Now cycle through each line and lay out each view.
        int left = getPaddingLeft();
        int top = getPaddingTop();

        int lineNum = rows.size();
        for (int i = 0; i < lineNum; i++) {
            // The views on this line.
            row = rows.get(i);
            // The height of this line.
            eachLineHeight = rowHeights.get(i);

            for (int j = 0; j < row.size(); j++) {
                View childView = row.get(j);
                // GONE children are skipped when placing, so they take no horizontal space in
                // their row.
                if (childView.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
                // Each child sits inside its margins: for example, a running x of 16 with a
                // leftMargin of 8 puts the child's left edge at 24, and its top at the row top
                // plus topMargin.
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + childView.getMeasuredWidth();
                int bc = tc + childView.getMeasuredHeight();

                childView.layout(lc, tc, rc, bc);

                left += childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            // Returns x to the left padding and moves down by the full row height for the next
            // row.
            left = getPaddingLeft();
            top += eachLineHeight;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // The casts to MarginLayoutParams in measure and layout depend on this override and the
        // one below; XML margins are read from attrs.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
