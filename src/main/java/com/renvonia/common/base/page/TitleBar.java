package com.renvonia.common.base.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A page's title bar.
 */
public interface TitleBar {
    void setTitle(String txt);

    void setTitleAction(String txt, View.OnClickListener l);

    void setTitleRes(int textRes);

    void setTitleColor(int color);

    TextView getTitleView();

    void setTitleText(String txt);

    void setRootView(View v);

    void setCenterView(View v);

    void setRightView(View v);

    void show();

    void hide();

    void addLeftView(View view, View.OnClickListener l);

    void addLeftText(String text, View.OnClickListener l);

    void addLeftIcon(int iconRes, View.OnClickListener l);

    void addRightText(String text, View.OnClickListener l);

    void addRightButton(String text, View.OnClickListener l);

    void setLeftBackVisible(boolean visible);

    void setMenuVisible(boolean visible);

    void setLeftClickListener(View.OnClickListener leftClick);

    void setBackgroundColor(int color);

    void setMenuWidgetColor(int resColor);

    LinearLayout getLeftView();

    LinearLayout getRightView();

    LinearLayout getCenterView();

    void setSubtitleRes(int subTitleRes);

    void setTitleVisible(boolean visible);

    /**
     * Fits the bar to a page that draws its own top bar: the bar makes way for it (show() brings
     * it back, e.g. in place of the page's bar in an error state).
     */
    default void refresh() {
        hide();
    }

    default void setRightText(String text, View.OnClickListener l) {
        addRightText(text, l);
    }

    default void setBackVisible(boolean visible) {
        setLeftBackVisible(visible);
    }

    default void setOnBackClickListener(View.OnClickListener l) {
        setLeftClickListener(l);
    }

    default LinearLayout getLeftLayout() {
        return getLeftView();
    }

    default void setEnabled(boolean enabled) {
        if (enabled) {
            show();
        } else {
            hide();
        }
    }

    /**
     * Colours the bar's icons (the image views of its left and right parts).
     */
    default void setIconColor(int color) {
        for (LinearLayout part : new LinearLayout[]{getLeftView(), getRightView()}) {
            for (int i = 0; part != null && i < part.getChildCount(); i++) {
                if (part.getChildAt(i) instanceof ImageView) {
                    ((ImageView) part.getChildAt(i)).setColorFilter(color);
                }
            }
        }
    }

    /**
     * The view a drop-down from the title hangs from: the title.
     */
    default View getAnchorView() {
        return getTitleView();
    }

    /**
     * Marks the title's drop-down arrow as expanded (the title view's activated state).
     */
    default void setArrowExpanded(boolean expanded) {
        getTitleView().setActivated(expanded);
    }
}
