/*
 * Web view that tags its user agent, loads pages with optional headers, labels the active core in
 * logging builds and works as a nested-scrolling child. init creates the
 * NestedScrollingChildHelper and registers the view as its own touch listener. From then on
 * onTouch starts a nested scroll on down and offers vertical drag distance to the parent before
 * and after the page scrolls. It stops the nested scroll on up, cancel or a second pointer. Every
 * NestedScrollingChild method just forwards to that helper.
 */
package com.torvalor.common.base.web.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebSettings;
import com.syvilor.common.util.AppInfoUtils;
import com.syvilor.common.util.Logger;
import com.syvilor.common.web.webcontainer.widget.LfWebView;
import com.torvalor.common.base.http.CommonParams;
import com.torvalor.module.base.app.AppHolder;

import java.util.HashMap;
import java.util.Map;

public final class BizWebView extends LfWebView implements NestedScrollingChild, View.OnTouchListener, com.syvilor.common.ui.widget.nested.NestedScrollTarget {

    public BizWebView(Context context) {
        super(context);
    }

    public BizWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BizWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void configureSettings(WebSettings settings) {
        // Appends an app marker, the version name and the common params to the existing agent
        // string, so the web side can tell it is inside this app.
        settings.setUserAgentString(settings.getUserAgentString() + " lyWb;" + AppInfoUtils.getVersionName(getContext()) + " " + CommonParams.getInstanceWithLoginFlag(false));
        settings.setUseWideViewPort(true);//支持viewport
        settings.setLoadWithOverviewMode(true);//加载页面充满整个WebView

        settings.setBuiltInZoomControls(true);// 设置缩放按钮
        settings.setDisplayZoomControls(false);// 设置缩放按钮显隐

        //去掉滚动条
        setHorizontalScrollBarEnabled(false);//滚动条始终消失
        setVerticalScrollBarEnabled(false);
        settings.setDisplayZoomControls(false);//隐藏原生的缩放控件
        // The subclass settings are applied first, and the parent's configureSettings runs last.
        super.configureSettings(settings);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);

        // Remote inspection of web contents is switched on only in debug builds on KitKat or
        // later.
        if (AppHolder.isDebug() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setWebContentsDebuggingEnabled(true);
        }
        // The helper must exist before setNestedScrollingEnabled, because that method and every
        // other nested method dereference childHelper.
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);

        setOnTouchListener(this);
    }

    /**
     * offsetInWindow and consumed are reused on every move event; nestedOffsetY adds up how far
     * the parent has shifted this view since the last down.
     */
    private final int[] offsetInWindow = new int[2];
    private int nestedOffsetY;
    private int lastTouchY;
    private final int[] consumed = new int[2];
    private NestedScrollingChildHelper childHelper;

    @Override
    public void loadUrl(String url, Map<String, String> headers) {
        // A null header map falls back to the one-argument super call, so loadUrl(url) and callers
        // without headers share one path.
        if (headers == null) {
            super.loadUrl(url);
        } else {
            super.loadUrl(url, headers);
        }
    }

    @Override
    public void loadUrl(String url) {
        loadUrl(url, null);
    }

    public void loadUrlWithReferer(String url, boolean isBizLoad) {
        Map<String, String> headers = new HashMap<>();
        // The referer is whatever page is currently shown, read before the new load starts.
        headers.put("referer", getUrl());
        if (isBizLoad) {
            loadUrl(url, headers);
        } else {
            // Goes straight to the parent's header load instead of the overridden two-argument
            // loadUrl.
            super.loadUrl(url, headers);
        }
    }

    /**
     * webFolder is expected to end with a slash, because nothing is inserted between it and the
     * page name.
     */
    public void loadLocalFile(String webFolder, String webStartPage, Map<String, String> webViewHeaders) {
        String url = "file://" + webFolder + webStartPage;
        loadUrl(url, webViewHeaders);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // When logging is on, the child is drawn first and then "X5 Core" or "Sys Core" is painted
        // over it at (10, 50). The choice depends on whether the X5 extension is present.
        if (Logger.isLoggable()) {
            boolean flag = super.drawChild(canvas, child, drawingTime);
            canvas.save();
            Paint paint = new Paint();
            paint.setColor(Color.GREEN);
            paint.setTextSize(22);
            paint.setAntiAlias(true);
            if (getX5WebViewExtension() != null) {
                canvas.drawText("X5 Core", 10, 50, paint);
            } else {
                canvas.drawText("Sys Core", 10, 50, paint);
            }
            canvas.restore();
            return flag;
        } else {
            return super.drawChild(canvas, child, drawingTime);
        }
    }

    @Override
    protected void onScrollChanged(int x5, int y5, int oldX5, int oldY5) {
        super.onScrollChanged(x5, y5, oldX5, oldY5);
        // Reads the field once, so a callback swapped during the call is not invoked half-set.
        ScrollCallback callback = scrollCallback;
        if (callback != null) {
            callback.onScrolled(x5, y5, oldX5, oldY5);
        }
    }

    @Override
    public void destroy() {
        // Clears the parent's children before the web view is destroyed.
        ViewGroup parent = (ViewGroup) getParent();
        if (null != parent) {
            parent.removeAllViews();
        }
        super.destroy();
    }

    private ScrollCallback scrollCallback;

    public void setOnScrollChangedCallback(ScrollCallback callback) {
        scrollCallback = callback;
    }

    public interface ScrollCallback {
        void onScrolled(int l, int t, int oldl, int oldt);
    }

    @Override
    public int getInsideScrollY() {
        // Gives the nested-scroll host the page's own scroll offset instead of the view's scrollY.
        return getWebScrollY();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The event is copied so the move branch can offset the copy by the parent's movement; the
        // copy is recycled at the end.
        MotionEvent vtev = MotionEvent.obtain(event);
        final int actionMasked = MotionEventCompat.getActionMasked(event);

        if (actionMasked == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }
        boolean result;


        // The raw y is read before the accumulated nested offset is applied, so lastTouchY tracks
        // finger positions and not shifted ones.
        int eventY = (int) event.getY();
        event.offsetLocation(0, nestedOffsetY);
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = eventY;
                // Each gesture starts a vertical nested scroll so the parent can take part from
                // the first move.
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                result = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // A second finger ends the nested scroll just like up or cancel.
            case MotionEvent.ACTION_POINTER_DOWN:
                stopNestedScroll();
                result = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive delta means the finger moved up. Example: a move from y 300 to y 340
                // gives -40.
                int deltaY = lastTouchY - eventY;
                // NestedPreScroll
                if (dispatchNestedPreScroll(0, deltaY, consumed, offsetInWindow)) {
                    // Whatever the parent took before the page scrolls is removed from the delta.
                    // If the parent consumed -10, the -40 becomes -30, and the copied event is
                    // shifted by the parent's window movement.
                    deltaY -= consumed[1];
                    vtev.offsetLocation(0, offsetInWindow[1]);
                    nestedOffsetY += offsetInWindow[1];
                }
                int oldY = getScrollY();
                // lastTouchY is corrected by the window shift, so the next delta is not counted
                // twice when the view itself moved.
                lastTouchY = eventY - offsetInWindow[1];

                if (deltaY < 0) {
                    final int scrollY = oldY;
                    int newScrollY = Math.max(0, scrollY + deltaY);
                    // Only downward drags are split. With scrollY 20 and delta -30, the page can
                    // scroll back to 0 (-20), which leaves -10. That unconsumed -10 is offered to
                    // the parent below.
                    deltaY -= newScrollY - scrollY;

                    // NestedScroll
                    if (dispatchNestedScroll(0, newScrollY - scrollY, 0, deltaY, offsetInWindow)) {
                        // The parent moved the view again after the scroll, so the touch anchor
                        // and running offset are adjusted a second time.
                        lastTouchY = lastTouchY - offsetInWindow[1];
                        vtev.offsetLocation(0, offsetInWindow[1]);
                        nestedOffsetY += offsetInWindow[1];
                    }
                }
                result = super.onTouchEvent(vtev);
                break;
            default:
                // Actions not listed, such as a pointer going up, are reported as not handled and
                // do not reach the web view's own touch handling.
                result = false;
                break;
        }
        // MotionEvent.obtain copies must be recycled, or the event pool leaks.
        vtev.recycle();
        return result;
    }

    @Override
    public void setNestedScrollingEnabled(boolean isNestedScrollEnable) {
        // Only the helper keeps the enabled state; the view has no flag of its own.
        childHelper.setNestedScrollingEnabled(isNestedScrollEnable);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return this.childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }


}
