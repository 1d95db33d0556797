package com.syvilor.common.toolbar;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's title bar: a Toolbar holding a left part (back button and added views), a centred
 * title and a right menu part. It can serve as the support action bar; the window title is not
 * shown in it.
 */
public class InToolBar extends Toolbar {
    private final FrameLayout rootWrapper;
    private final LinearLayout leftWrapper;
    private final LinearLayout centerWrapper;
    private final LinearLayout rightWrapper;
    private final ImageView backView;
    private final TextView titleView;

    public InToolBar(Context context) {
        this(context, null);
    }

    public InToolBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.support.v7.appcompat.R.attr.toolbarStyle);
    }

    public InToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContentInsetsAbsolute(0, 0);
        int padding = dp(12);

        rootWrapper = new FrameLayout(context);
        addView(rootWrapper, new Toolbar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        leftWrapper = new LinearLayout(context);
        leftWrapper.setGravity(Gravity.CENTER_VERTICAL);
        rootWrapper.addView(leftWrapper, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        backView = new ImageView(context);
        backView.setImageResource(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        backView.setPadding(padding, 0, padding, 0);
        backView.setContentDescription("back");
        leftWrapper.addView(backView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        centerWrapper = new LinearLayout(context);
        centerWrapper.setGravity(Gravity.CENTER);
        rootWrapper.addView(centerWrapper, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        centerWrapper.addView(titleView);

        rightWrapper = new LinearLayout(context);
        rightWrapper.setGravity(Gravity.CENTER_VERTICAL);
        rootWrapper.addView(rightWrapper, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The window title (as action bar, the app's label by default) is not shown: the bar shows a
     * title only when a page sets one (setBarTitle, setTitleText, setTitleAction).
     */
    @Override
    public void setTitle(CharSequence title) {
    }

    /**
     * A bar with nothing set on it (no title, no view added to or put in place of its parts)
     * takes no room, so it shows nothing above a page that draws its own top bar.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (TextUtils.isEmpty(titleView.getText()) && titleView.getParent() == centerWrapper
                && leftWrapper.getParent() == rootWrapper && leftWrapper.getChildCount() == 1
                && rightWrapper.getChildCount() == 0) {
            setMeasuredDimension(getMeasuredWidth(), 0);
        }
    }

    public void setLeftBackMenu(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setLeftBackVisible(boolean visible) {
        backView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitleBarVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBarTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setTitleAction(CharSequence title, View.OnClickListener listener) {
        titleView.setText(title);
        titleView.setOnClickListener(listener);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSubtitleRes(int subTitleRes) {
        setSubtitle(subTitleRes);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public LinearLayout getLeftWrapper() {
        return leftWrapper;
    }

    public LinearLayout getCenterWrapper() {
        return centerWrapper;
    }

    public LinearLayout getRightWrapper() {
        return rightWrapper;
    }

    /**
     * The view takes the whole bar in place of its parts.
     */
    public void setRootWrapper(View view) {
        rootWrapper.removeAllViews();
        rootWrapper.addView(view);
    }

    public void setCenterWrapper(View view) {
        centerWrapper.removeAllViews();
        centerWrapper.addView(view);
    }

    public void setRightWrapper(View view) {
        rightWrapper.removeAllViews();
        rightWrapper.addView(view);
    }

    public void addLeftView(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
        leftWrapper.addView(view);
    }

    public void addLeftText(String text, View.OnClickListener listener) {
        addLeftView(newText(text), listener);
    }

    public void addLeftIcon(int iconRes, View.OnClickListener listener) {
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(iconRes);
        icon.setPadding(dp(12), 0, dp(12), 0);
        leftWrapper.addView(icon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        icon.setOnClickListener(listener);
    }

    public void addRightText(String text, View.OnClickListener listener) {
        TextView view = newText(text);
        view.setOnClickListener(listener);
        rightWrapper.addView(view);
    }

    public void addRightButton(String text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        rightWrapper.addView(button);
    }

    public void setMenuVisible(boolean visible) {
        rightWrapper.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Colours the texts of the right menu with the given colour resource.
     */
    public void setMenuWidgetColor(int colorRes) {
        int color = ContextCompat.getColor(getContext(), colorRes);
        for (int i = 0; i < rightWrapper.getChildCount(); i++) {
            View child = rightWrapper.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            }
        }
    }

    private TextView newText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(12), 0, dp(12), 0);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return view;
    }
}
