/*
 * Implements TitleBar by forwarding each call to an InToolBar. It adds only two things: null
 * titles are ignored in setTitle and setTitleAction, and title resources are resolved with the
 * toolbar's own resources.
 */
package com.torvalor.module.base.page.toolbar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvonia.common.base.page.TitleBar;
import com.syvilor.common.toolbar.InToolBar;

public class ToolBarController implements TitleBar {

    /**
     * Every method dereferences this, so it must be non-null.
     */
    private InToolBar toolBar;

    public ToolBarController(InToolBar toolBar) {
        this.toolBar = toolBar;
    }

    @Override
    public void setTitle(String txt) {
        // A null title leaves the current title as it is.
        if (txt != null) {
            toolBar.setBarTitle(txt);
        }
    }

    @Override
    public void setTitleAction(String txt, View.OnClickListener l) {
        if (txt != null) {
            // The cast selects the CharSequence overload of setTitleAction.
            toolBar.setTitleAction((CharSequence) txt, l);
        }
    }

    @Override
    public void setTitleRes(int textRes) {
        // The text is resolved through the toolbar view's resources.
        toolBar.setBarTitle(toolBar.getResources().getString(textRes));
    }

    @Override
    public void setTitleColor(int color) {
        toolBar.setTitleColor(color);
    }

    @Override
    public TextView getTitleView() {
        return toolBar.getTitleView();
    }

    @Override
    public void setTitleText(String txt) {
        // Unlike setTitle, this has no null check.
        toolBar.setTitleText(txt);
    }

    @Override
    public void setRootView(View v) {
        toolBar.setRootWrapper(v);
    }

    @Override
    public void setCenterView(View v) {
        toolBar.setCenterWrapper(v);
    }

    @Override
    public void setRightView(View v) {
        toolBar.setRightWrapper(v);
    }

    @Override
    public void show() {
        toolBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        // GONE also removes the space the bar takes in the layout.
        toolBar.setVisibility(View.GONE);
    }

    @Override
    public void addLeftView(View view, View.OnClickListener l) {
        toolBar.addLeftView(view, l);
    }

    @Override
    public void addLeftText(String text, View.OnClickListener l) {
        toolBar.addLeftText(text, l);
    }

    @Override
    public void addLeftIcon(int iconRes, View.OnClickListener l) {
        toolBar.addLeftIcon(iconRes, l);
    }

    @Override
    public void addRightText(String text, View.OnClickListener l) {
        toolBar.addRightText(text, l);
    }

    @Override
    public void addRightButton(String text, View.OnClickListener l) {
        toolBar.addRightButton(text, l);
    }

    @Override
    public void setLeftBackVisible(boolean visible) {
        toolBar.setLeftBackVisible(visible);
    }

    @Override
    public void setMenuVisible(boolean visible) {
        toolBar.setMenuVisible(visible);
    }

    @Override
    public void setLeftClickListener(View.OnClickListener leftClick) {
        // A left click listener is installed as the back-menu action.
        toolBar.setLeftBackMenu(leftClick);
    }

    @Override
    public void setBackgroundColor(int color) {
        toolBar.setBackgroundColor(color);
    }

    @Override
    public void setMenuWidgetColor(int resColor) {
        // The value is passed on unchanged.
        toolBar.setMenuWidgetColor(resColor);
    }

    @Override
    public LinearLayout getLeftView() {
        // Returns the toolbar's left container.
        return toolBar.getLeftWrapper();
    }

    @Override
    public LinearLayout getRightView() {
        return toolBar.getRightWrapper();
    }

    @Override
    public LinearLayout getCenterView() {
        return toolBar.getCenterWrapper();
    }

    @Override
    public void setSubtitleRes(int subTitleRes) {
        // The resource id is passed on for the toolbar to resolve.
        toolBar.setSubtitleRes(subTitleRes);
    }

    @Override
    public void setTitleVisible(boolean visible) {
        toolBar.setTitleVisible(visible);
    }
}
