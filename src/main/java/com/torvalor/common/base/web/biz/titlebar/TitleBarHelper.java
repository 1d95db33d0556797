/*
 * Styles an activity's title bar and status bar from a JSON style string sent by a web page. It
 * also builds right-side menu buttons and a left close button, and their clicks call back into the
 * page. applyTitleConfig parses the style into TitleBarStyle and picks a layout by fullStyle: 1
 * draws a transparent bar in front that turns opaque once the web view scrolls, 2 hides the bar,
 * and any other value shows a standard bar above the content. menuViews and closeButton are
 * remembered so each style change can recolor them. darkTheme, taken from the last parsed style,
 * also sets the colors of menu text and close icons created later.
 */
package com.torvalor.common.base.web.biz.titlebar;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.renvonia.common.base.image.ImageLoader;
import com.renvonia.common.base.page.TitleBar;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.util.UICompatUtils;
import com.syvilor.common.util.json.JsonUtils;
import com.syvilor.common.util.DensityUtils;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.web.dispatch.bean.JsCommand;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.activity.BaseWebViewActivity;
import com.torvalor.common.base.web.biz.titlebar.model.MenuItem;
import com.torvalor.common.base.web.biz.titlebar.model.TitleBarStyle;
import com.torvalor.common.base.web.widget.BizWebView;
import com.torvalor.module.base.R;
import com.torvalor.module.base.page.BizActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TitleBarHelper {

    /**
     * Values of TitleBarStyle.fullStyle; any value other than 1 or 2 gets the standard layout.
     */
    private static final int MODE_DEFAULT = 0;

    private static final int MODE_FULLSCREEN = 1;

    private static final int MODE_STATUS_DARK = 2;

    /**
     * Last vertical scroll offset reported by the web view; 0 means at the top, so reapplying
     * full-screen mode starts transparent there and opaque anywhere else.
     */
    private int scrollState;

    /**
     * Set by setupCloseButton; applyStatusBarStyle tints it only once it exists.
     */
    private ImageView closeButton;

    /**
     * Maps each menu view now in the title bar to its item, so applyMenuColors can recolor text or
     * swap icons.
     */
    private Map<View, MenuItem> menuViews;

    // 黑色字体样式
    private boolean darkTheme;

    public TitleBarHelper() {
        resetState();
    }

    /**
     * darkTheme starts true, the dark-text look, before any style arrives.
     */
    private void resetState() {
        menuViews = new HashMap<>();
        darkTheme = true;
        scrollState = 0;
    }

    /**
     * Returns silently when the host, style, BizActivity, title bar or parsed JSON is missing.
     * Only after all of these are present does it update darkTheme, so a rejected style keeps the
     * old theme.
     */
    public void applyTitleConfig(WebLayoutHost layoutHost, String style) {
        if (layoutHost == null || StringUtils.isBlank(style)) {
            return;
        }

        FragmentActivity activity = layoutHost.getActivity();
        if (!(activity instanceof BizActivity)) {
            return;
        }

        BizActivity bizActivity = (BizActivity) activity;
        if (bizActivity.getTitleBar() == null) {
            return;
        }

        // Keys missing from the JSON keep Java defaults: fullStyle 0, black false, showTitle
        // false.
        TitleBarStyle data = JsonUtils.parseObject(style, TitleBarStyle.class);
        if (data == null) {
            return;
        }

        darkTheme = data.black;
        applyTitleMode(bizActivity, layoutHost.getWebView(), data.fullStyle, darkTheme, data.showTitle);
    }

    private void applyTitleMode(final BizActivity activity, WebView webView, final int mode,
                                final boolean darkTheme, final boolean showTitle) {

        if (activity == null) {
            return;
        }

        View rootView = activity.getRootView();
        if (rootView == null) {
            return;
        }

        View titleBarView = rootView.findViewById(R.id.activity_common_titlebar);

        if (mode == MODE_FULLSCREEN) {
            if (activity.getContentView() != null) {
                // fullStyle = 1，全屏造型
                ViewGroup rootLayout = (ViewGroup) rootView.findViewById(R.id.activity_common_body_layout);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // The body is anchored below the content view rather than the title bar, and the
                // title bar is brought to the front so it draws over the page.
                layoutParams.addRule(RelativeLayout.BELOW, R.id.app_activity_content_view);
                rootLayout.setLayoutParams(layoutParams);

                // 置于顶层
                titleBarView.bringToFront();
            }

            // Reapplying uses the remembered offset: the transparent style at the top, the opaque
            // style otherwise.
            if (scrollState == 0) {
                applyStatusBarStyle(activity, true, darkTheme, showTitle);
            } else {
                applyStatusBarStyle(activity, false, darkTheme, showTitle);
            }

            // Scroll tracking needs BizWebView's callback; other web views keep the style chosen
            // above.
            if (!(webView instanceof BizWebView)) {
                return;
            }

            final BizWebView bizWebView = (BizWebView) webView;
            bizWebView.setOnScrollChangedCallback(new BizWebView.ScrollCallback() {
                // Tracks whether the transparent style is active, so the opaque style is applied
                // once on leaving the top rather than on every scroll event. Reaching offset 0
                // reapplies the transparent style each time.
                boolean expanded = true;

                @Override
                public void onScrolled(int offsetX, int offsetY, int oldX, int oldY) {
                    if (offsetY == 0) {
                        applyStatusBarStyle(activity, true, darkTheme, showTitle);
                        expanded = true;
                    } else {
                        if (expanded) {
                            applyStatusBarStyle(activity, false, darkTheme, showTitle);
                            expanded = false;
                        }
                    }
                    scrollState = offsetY;
                }
            });

        } else if (mode == MODE_STATUS_DARK) {
            // 整张面
            activity.setStatusBarDark(darkTheme);
            // Only the status text color and the bar's visibility change here; the body layout
            // params are left as they were.
            titleBarView.setVisibility(View.GONE);

        } else {
            // 标准造型
            View statusPaddingView = activity.findViewById(R.id.status_padding_view);
            statusPaddingView.setVisibility(View.VISIBLE);
            // The status padding view is tinted color_05 with dark status text.
            activity.getStatusBar().setPaddingView(statusPaddingView,
                    R.color.color_05).setDarkText().apply();

            // 内容置于标题栏下方
            if (activity.getContentView() != null) {
                ViewGroup rootLayout = (ViewGroup) rootView.findViewById(R.id.activity_common_body_layout);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.activity_common_titlebar);
                rootLayout.setLayoutParams(layoutParams);
            }
            // Standard mode always uses the opaque scheme with dark text, whatever black and
            // showTitle say.
            applyStatusBarStyle(activity, false, true, true);

            titleBarView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * mode true gives transparent-overlay colors chosen by black; false gives the fixed opaque
     * scheme. Menus and the close button are recolored last to match. Example: mode true with
     * black false gives white icons, a white title when showTitle is set, and a white close
     * button.
     */
    private void applyStatusBarStyle(final BizActivity activity, boolean mode, boolean black,
                                     boolean showTitle) {
        if (activity == null) {
            return;
        }

        TitleBar titleBar = activity.getTitleBar();
        if (titleBar == null) {
            return;
        }

        if (mode) {
            // 全屏
            titleBar.setBackgroundColor(Color.TRANSPARENT);
            activity.setStatusBarDark(black);

            int iconColor = black ? activity.getResources().getColor(R.color.color_02) :
                    Color.WHITE;
            titleBar.setIconColor(iconColor);

            if (showTitle) {
                // 字体颜色适配
                int titleColor = black ? activity.getResources().getColor(R.color.color_01)
                        : Color.WHITE;
                titleBar.setTitleColor(titleColor);
            } else {
                // A transparent title is invisible but keeps its layout space.
                titleBar.setTitleColor(Color.TRANSPARENT);
            }

        } else {
            // 非全屏
            activity.setStatusBarDark(true);
            titleBar.setBackgroundColor(activity.getResources().getColor(R.color.color_05));
            titleBar.setIconColor(activity.getResources().getColor(R.color.color_02));
            titleBar.setTitleColor(activity.getResources().getColor(R.color.color_01));
        }

        applyMenuColors(mode, black);

        if (closeButton != null) {
            // White on the transparent bar with white style; color_02 otherwise, like the icons.
            int closeColor = (mode && !black) ? Color.WHITE : activity.getResources().getColor(R.color.color_02);
            closeButton.setColorFilter(closeColor);
        }
    }

    /**
     * Text items turn black unless the bar is transparent with the white style. Image items that
     * have a lightIcon swap source instead of being tinted: icon in transparent mode, lightIcon in
     * opaque mode. Image items without one are tinted like text.
     */
    private void applyMenuColors(boolean mode, boolean black) {
        if (menuViews.isEmpty()) {
            return;
        }

        int textColor = Color.BLACK;
        if (!mode || black) {
            textColor = Color.BLACK;
        } else {
            textColor = Color.WHITE;
        }

        for (Map.Entry<View, MenuItem> entry : menuViews.entrySet()) {
            View view = entry.getKey();
            MenuItem menuItem = entry.getValue();

            if (view instanceof TextView) {
                ((TextView) view).setTextColor(textColor);
            } else if (view instanceof ImageView) {
                if (menuItem == null || TextUtils.isEmpty(menuItem.lightIcon)) {
                    ((ImageView) view).setColorFilter(textColor);
                } else {
                    if (mode) {
                        loadIcon((ImageView) view, menuItem.icon);
                    } else {
                        loadIcon((ImageView) view, menuItem.lightIcon);
                    }
                }
            }
        }
    }

    /**
     * 设置多个菜单项
     */
    public void setMenuItems(final BaseWebViewActivity activity,
                             List<MenuItem> menuItems) {
        // A null or empty list leaves the current menu untouched. A single item goes through
        // setMenuItem; several items replace the right-side views, and items that produce no view
        // are skipped.
        if (activity == null || menuItems == null || menuItems.isEmpty()) {
            return;
        }

        TitleBar titleBar = activity.getTitleBar();
        if (titleBar == null) {
            return;
        }

        if (menuItems.size() == 1) {
            MenuItem menuItem = menuItems.get(0);
            // A null sole item is ignored and the existing menu stays.
            if (menuItem == null) {
                return;
            }

            // 单个菜单
            setMenuItem(activity, menuItem);

        } else {
            // 多项菜单
            LinearLayout buttonLayout = titleBar.getRightView();
            buttonLayout.setPadding(0, 0, UICompatUtils.getDimensionPixelSize(activity, R.dimen.spacing_right), 0);
            buttonLayout.removeAllViews();

            // Cleared together with the views, so recoloring only touches views still in the
            // layout.
            menuViews.clear();
            for (MenuItem menuItem : menuItems) {
                View view = createMenuView(activity, menuItem);
                if (view == null) {
                    continue;
                }
                buttonLayout.addView(view);
                menuViews.put(view, menuItem);
            }

            // The menu is made visible even if every item was skipped.
            titleBar.setMenuVisible(true);
        }
    }

    /**
     * 设置单个菜单项
     */
    public void setMenuItem(final BaseWebViewActivity activity,
                            final MenuItem menuItem) {
        // Existing menu views are removed before the new one is built. An item with neither icon
        // nor title therefore leaves the menu empty, and setMenuVisible is not called.
        if (activity == null || menuItem == null) {
            return;
        }

        TitleBar titleBar = activity.getTitleBar();
        if (titleBar == null) {
            return;
        }

        LinearLayout buttonLayout = titleBar.getRightView();
        buttonLayout.setPadding(0, 0, UICompatUtils.getDimensionPixelSize(activity, R.dimen.spacing_right), 0);
        buttonLayout.removeAllViews();
        menuViews.clear();

        View view = createMenuView(activity, menuItem);
        if (view != null) {
            buttonLayout.addView(view);
            menuViews.put(view, menuItem);
            titleBar.setMenuVisible(true);
        }
    }

    /**
     * A non-empty icon makes an ImageView; otherwise a non-empty title makes a TextView; otherwise
     * the result is null. Both click handlers wrap onClickAction in a JsCommand and pass it to the
     * activity's doJsCall.
     */
    private View createMenuView(final BaseWebViewActivity activity,
                                final MenuItem menuItem) {
        if (activity == null || menuItem == null) {
            return null;
        }

        // 10 dp of left padding; the image width grows by the same amount so the drawn icon keeps
        // menu_icon_size.
        final int rightPadding = DensityUtils.dp2px(10.0F);
        String icon = menuItem.icon;
        if (!TextUtils.isEmpty(icon)) {
            ImageView imageView = new ImageView(activity.getContext());
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(activity.getResources().getDimensionPixelSize(
                            R.dimen.menu_icon_size) + rightPadding, activity.getResources().getDimensionPixelSize(
                            R.dimen.menu_icon_size));
            layoutParams.gravity = Gravity.CENTER;
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setPadding(rightPadding, 0, 0, 0);

            loadIcon(imageView, icon);
            imageView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    final JsCommand cmd = JsCommand.create(
                            menuItem.onClickAction);
                    activity.doJsCall(cmd);
                }
            });
            return imageView;
        }

        String title = menuItem.title;
        if (!TextUtils.isEmpty(title)) {
            TextView textView = new TextView(activity.getContext());
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            textView.setGravity(Gravity.CENTER);
            // The initial color follows the last parsed style; applyMenuColors replaces it on the
            // next style change.
            if (darkTheme) {
                textView.setTextColor(UICompatUtils.getColor(activity, R.color.color_02));
            } else {
                textView.setTextColor(Color.WHITE);
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    UICompatUtils.getDimensionPixelSize(activity, R.dimen.size_font_14));
            textView.setSingleLine();
            // The title is parsed as HTML, so markup in it is rendered instead of shown as text.
            textView.setText(Html.fromHtml(title));
            textView.setPadding(rightPadding, 0, 0, 0);
            textView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    final JsCommand cmd = JsCommand.create(
                            menuItem.onClickAction);
                    activity.doJsCall(cmd);
                }
            });

            return textView;
        }

        return null;
    }

    /**
     * An http or https string loads through ImageLoader; anything else is read as Base64 image
     * bytes. Malformed Base64 returns early and leaves the current image.
     */
    private void loadIcon(ImageView imageView, String icon) {
        if (imageView == null || TextUtils.isEmpty(icon)) {
            return;
        }

        if (icon.startsWith("http://") || icon.startsWith("https://")) {
            ImageLoader.load(imageView, icon);

        } else {
            // 非网络地址按 Base64 图片数据解析
            final byte[] bytes;
            try {
                bytes = Base64.decode(icon, Base64.NO_WRAP);
            } catch (IllegalArgumentException e) {
                return;
            }
            InputStream inputStream = new ByteArrayInputStream(bytes);
            // decodeStream yields null for bytes that are not an image, and a null bitmap clears
            // the view.
            imageView.setImageBitmap(BitmapFactory.decodeStream(
                    inputStream));
        }
    }

    /**
     * 设置关闭按钮
     */
    public void setupCloseButton(final BaseWebViewActivity activity) {
        if (activity == null) {
            return;
        }

        TitleBar titleBar = activity.getTitleBar();
        if (titleBar == null) {
            return;
        }

        // With one child, taken as the back button, a close button is created and appended.
        // Otherwise the second child is taken as the close button from an earlier call, so
        // repeated calls reuse it.
        LinearLayout buttonLayout = titleBar.getLeftLayout();
        final int childCount = buttonLayout.getChildCount();
        if (childCount == 1) {
            closeButton = new ImageView(activity.getContext());
            updateCloseIcon(darkTheme);

            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            closeButton.setPadding(0, 0, DensityUtils.dp2px(10.0F), 0);

            buttonLayout.addView(closeButton, layoutParams);
            closeButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    activity.closePressed();
                }
            });

        } else {
            closeButton = (ImageView) buttonLayout.getChildAt(1);
        }
        // Visible only while the activity reports that it can go back.
        closeButton.setVisibility(activity.canGoBack() ? View.VISIBLE : View.GONE);
    }

    /**
     * The drawable is picked once at creation; later style changes recolor the button by tint
     * instead.
     */
    private void updateCloseIcon(boolean black) {
        if (black) {
            closeButton.setImageResource(R.drawable.ic_web_view_close_black);
        } else {
            closeButton.setImageResource(R.drawable.ic_web_view_close_white);
        }
    }

}
