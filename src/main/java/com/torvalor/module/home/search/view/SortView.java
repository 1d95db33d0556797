/*
 * A horizontal row of sort options built from a title-to-boolean map, where true gives an option
 * ascending and descending arrows. One click listener, shared by all items, marks the tapped item
 * selected and resets the others. For the tapped item it steps a single view-wide sortOrder, then
 * reports the index and order to the registered listener. Colors, text size and the six arrow
 * icons come from styled XML attributes, and setClickLocked makes the view ignore taps.
 */
package com.torvalor.module.home.search.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.util.DensityUtils;
import com.torvalor.module.home.R;

import java.util.Map;

public class SortView extends LinearLayout {
    private OnSortViewItemClickListener listener;
    /**
     * -1 means no item has been tapped yet; setContent leaves it that way, so its first item gets
     * the checked style without changing sortOrder.
     */
    private int selectedIndex = -1;
    public static final String ORDER_NONE = "NULL";
    public static final String ORDER_ASCENDING = "ASCENDING";
    public static final String ORDER_DESCENDING = "DESCENDING";
    /**
     * One order for the whole view, not one per item: the next state depends on the last value,
     * whichever item set it.
     */
    private String sortOrder = ORDER_NONE;
    private boolean clickLocked = false;

    private int uncheckedTitleColor;
    private int checkedTitleColor;
    private int titleTextSize;
    private int checkedAscendingIcon;
    private int uncheckAscendingIcon;
    private int defaultAscendingIcon;
    private int checkedDescendingIcon;
    private int uncheckDescendingIcon;
    private int defaultDescendingIcon;


    /**
     * Taps are ignored while locked. The tag is the Integer index set in setContent. selectedIndex
     * must be set before the loop, because updateItemState steps sortOrder only for the child that
     * matches it, and the listener then receives the order just computed.
     */
    private OnSingleClickListener itemClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (clickLocked) {
                return;
            }
            int index = (int) v.getTag();
            selectedIndex = index;

            for (int i = 0; i < getChildCount(); i++) {
                updateItemState(i, i == index);
            }
            if (listener != null) {
                listener.onSortChanged(index, sortOrder);
            }
        }
    };

    public SortView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public SortView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public SortView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        // Defaults apply only when attributes are given; from the one-argument constructor every
        // color, size and icon field keeps Java's zero default.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SortView);
            uncheckedTitleColor = a.getColor(R.styleable.SortView_uncheckedTitleColor, Color.parseColor("#666666"));
            checkedTitleColor = a.getColor(R.styleable.SortView_checkedTitleColor, Color.parseColor("#202020"));
            // -1 marks that no size was set, so setContent keeps the item layout's own text size.
            titleTextSize = a.getDimensionPixelSize(R.styleable.SortView_titleTextSize, -1);
            checkedAscendingIcon = a.getResourceId(R.styleable.SortView_checkedAscendingIcon, R.drawable.ic_sort_by_ascending_checked);
            uncheckAscendingIcon = a.getResourceId(R.styleable.SortView_uncheckAscendingIcon, R.drawable.ic_sort_by_ascending_uncheck);
            defaultAscendingIcon = a.getResourceId(R.styleable.SortView_defaultAscendingIcon, R.drawable.ic_sort_by_ascending_default);
            checkedDescendingIcon = a.getResourceId(R.styleable.SortView_checkedDescendingIcon, R.drawable.ic_sort_by_descending_checked);
            uncheckDescendingIcon = a.getResourceId(R.styleable.SortView_uncheckDescendingIcon, R.drawable.ic_sort_by_descending_uncheck);
            defaultDescendingIcon = a.getResourceId(R.styleable.SortView_defaultDescendingIcon, R.drawable.ic_sort_by_descending_default);
            a.recycle();
        }
    }

    /**
     * Item order, and so each item's index, follows the map's iteration order.
     */
    public void setContent(Map<String, Boolean> sortItems) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int index = 0;
        for (Map.Entry<String, Boolean> sortItem : sortItems.entrySet()) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_sort_item, null);
            TextView titleText = view.findViewById(R.id.tv_view_sort_item_title);
            LinearLayout iconLayout = view.findViewById(R.id.layout_sort_view_item_icon);
            ImageView ivAscending = view.findViewById(R.id.iv_sort_view_item_ascending);
            ImageView ivDescending = view.findViewById(R.id.iv_sort_view_item_descending);

            // Every item starts with the default arrow icons and the unchecked title color. A
            // false value hides the arrow layout, and that visibility later decides how
            // updateItemState treats the item.
            ivAscending.setImageResource(defaultAscendingIcon);
            ivDescending.setImageResource(defaultDescendingIcon);

            if (titleTextSize != -1) {
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            }

            titleText.setTextColor(uncheckedTitleColor);
            titleText.setText(sortItem.getKey());

            iconLayout.setVisibility(sortItem.getValue() ? VISIBLE : GONE);

            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DensityUtils.dp2px(8.0F), 0, DensityUtils.dp2px(8.0F), 0);
            // The tag carries the index that the click listener casts back to int.
            view.setTag(index);
            view.setOnClickListener(itemClickListener);

            addView(view, layoutParams);
            index++;
        }
        // Shows the first item as checked; with selectedIndex still -1, its arrows stay default
        // and sortOrder stays NULL. An empty map adds no child, and the null check in
        // updateItemState makes this call do nothing.
        updateItemState(0, true);
    }

    /**
     * Expects each child to be a LinearLayout with the title at position 0 and the arrow layout at
     * position 1, which holds the ascending image and then the descending one. Title color and
     * background follow isSelect for every child.
     */
    private void updateItemState(int index, boolean isSelect) {
        if (getChildAt(index) != null) {
            LinearLayout child = (LinearLayout) getChildAt(index);
            TextView titleView = (TextView) child.getChildAt(0);
            titleView.setTextColor(isSelect ? checkedTitleColor : uncheckedTitleColor);

            child.setBackgroundResource(isSelect ? R.drawable.bg_sort_item_checked : R.drawable.bg_sort_item_uncheck);
            LinearLayout iconLayout = (LinearLayout) child.getChildAt(1);

            if (iconLayout.getVisibility() == View.VISIBLE) {
                // Only the selected index changes sortOrder: NULL or DESCENDING becomes ASCENDING,
                // and ASCENDING becomes DESCENDING. Example: tapping arrow item A gives ASCENDING,
                // tapping A again gives DESCENDING, tapping plain item B gives NULL, and tapping A
                // once more gives ASCENDING.
                if (index == selectedIndex) {
                    if (sortOrder.equals(ORDER_NONE)) {
                        sortOrder = ORDER_ASCENDING;
                        ImageView ivAscending = (ImageView) iconLayout.getChildAt(0);
                        ivAscending.setImageResource(checkedAscendingIcon);
                        ImageView ivDescending = (ImageView) iconLayout.getChildAt(1);
                        ivDescending.setImageResource(uncheckDescendingIcon);
                    } else if (sortOrder.equals(ORDER_DESCENDING)) {
                        sortOrder = ORDER_ASCENDING;
                        ImageView ivAscending = (ImageView) iconLayout.getChildAt(0);
                        ivAscending.setImageResource(checkedAscendingIcon);
                        ImageView ivDescending = (ImageView) iconLayout.getChildAt(1);
                        ivDescending.setImageResource(uncheckDescendingIcon);
                    } else if (sortOrder.equals(ORDER_ASCENDING)) {
                        sortOrder = ORDER_DESCENDING;
                        ImageView ivAscending = (ImageView) iconLayout.getChildAt(0);
                        ivAscending.setImageResource(uncheckAscendingIcon);
                        ImageView ivDescending = (ImageView) iconLayout.getChildAt(1);
                        ivDescending.setImageResource(checkedDescendingIcon);
                    }
                } else {
                    // Unselected items with arrows go back to both default icons.
                    ImageView ivAscending = (ImageView) iconLayout.getChildAt(0);
                    ivAscending.setImageResource(defaultAscendingIcon);
                    ImageView ivDescending = (ImageView) iconLayout.getChildAt(1);
                    ivDescending.setImageResource(defaultDescendingIcon);
                }
            } else {
                // A selected item without arrows has no direction, so the order reported is NULL.
                if (index == selectedIndex) {
                    sortOrder = ORDER_NONE;
                }
            }
        }
    }

    public void setOnSortViewItemClickListener(OnSortViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * While locked, taps are dropped before any state or listener call changes.
     */
    public void setClickLocked(boolean clickLocked) {
        this.clickLocked = clickLocked;
    }

    public interface OnSortViewItemClickListener {
        void onSortChanged(int index, String orderType);
    }

}
