/*
 * Base activity for business pages: it wraps the subclass layout in a shared frame holding a
 * toolbar, a body container and a float layer, and lazily builds the page helpers (title bar,
 * loading, retry, empty, dialog, toast, status bar) against views in that frame. createBodyLayout
 * inflates the frame and returns the body container, and the helper getters then find the toolbar
 * and float layer through getRootView, so they rely on the frame being in place. The activity
 * registers with the event bus in onCreate and unregisters in onDestroy. It answers token-error
 * messages with an offline dialog, logs a page view on each resume, and shows a debug panel in
 * debug builds.
 */
package com.torvalor.module.base.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.message.PushAgent;
import com.renvonia.common.base.page.DataEmptyView;
import com.renvonia.common.base.page.LoadingView;
import com.renvonia.common.base.page.MessageDialog;
import com.renvonia.common.base.page.RetryView;
import com.renvonia.common.base.page.StatusBar;
import com.renvonia.common.base.page.TitleBar;
import com.renvonia.common.base.page.ToastView;
import com.renvonia.common.base.page.impl.TempActivity;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.event.EventBusHelper;
import com.syvilor.common.event.bean.EmptyEvent;
import com.syvilor.common.event.model.MessageEvent;
import com.syvilor.common.toolbar.InToolBar;
import com.syvilor.common.util.DebugPanel;
import com.syvilor.common.util.KeyboardUtils;
import com.torvalor.module.base.util.MapUtil;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.base.R;
import com.torvalor.module.base.RebateUtils;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.page.dialog.DialogHelper;
import com.torvalor.module.base.page.dialog.DialogPageDelegate;
import com.torvalor.module.base.page.empty.EmptyPageHelper;
import com.torvalor.module.base.page.loading.LoadingPage;
import com.torvalor.module.base.page.statusbar.StatusBarManager;
import com.torvalor.module.base.page.toolbar.ToolBarController;
import com.torvalor.module.base.page.toast.ToastPresenter;
import com.torvalor.module.base.page.views.networkerror.NetworkErrorHelper;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.base.umeng.buried.BuriedPage;
import com.torvalor.module.base.umeng.buried.BuriedTracker;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BizActivity<VM extends BizViewModel> extends TempActivity<VM> implements BuriedPage {
  /**
   * Built on resume and discarded on pause, so it is null whenever the page is paused or the panel
   * is turned off.
   */
  private DebugPanel debugPanel = null;

  /**
   * Reads the statusBar field directly, so this does nothing before onCreate assigns it.
   */
  public void setStatusBarDark(boolean isDark) {
    if (statusBar != null) {
      statusBar.setDarkMode(isDark, 0.2f).apply();
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate because createStatusBar looks up the status padding view by id;
    // the result is kept in the field that setStatusBarDark uses.
    statusBar = createStatusBar();
    // Paired with the unregister in onDestroy.
    EventBusHelper.register(this);
    PushAgent.getInstance(this).onAppStart();
  }

  /**
   * Goes through getStatusBar, which creates a StatusBarManager on first use, then binds the
   * padding view with color_05 and applies it; subclasses can override to configure the bar
   * differently.
   */
  protected StatusBar createStatusBar() {
    return getStatusBar().bindPaddingView(findViewById(R.id.status_padding_view), R.color.color_05).apply();
  }

  @Override
  public void setTitle(@StringRes int titleId) {
    // Keeps the toolbar text in step with the window title; super.setTitle still runs so getTitle,
    // which feeds the tracking names, returns the new value.
    if (getTitleBar() != null) {
      getTitleBar().setTitle(RebateUtils.getString(titleId));
    }
    super.setTitle(titleId);
  }

  @Override
  public void setTitle(CharSequence title) {
    if (getTitleBar() != null) {
      getTitleBar().setTitle(String.valueOf(title));
    }
    super.setTitle(title);
  }

  protected void refreshTitleBar() {
    getTitleBar().refresh();
  }

  @Override
  protected ViewGroup createBodyLayout() {
    // The frame is inflated without a parent. The back arrow calls onBackPressed, so a subclass's
    // own back handling also covers the toolbar, and the toolbar becomes the support action bar.
    View view = getLayoutInflater().inflate(R.layout.activity_common_topbar_layout, null, false);
    InToolBar toolBar = view.findViewById(R.id.activity_common_titlebar);
    toolBar.setLeftBackMenu(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    setSupportActionBar(toolBar);
    return view.findViewById(R.id.activity_common_body_layout);
  }

  @Override
  public View getContentView() {
    // Returns the first child of the body container, i.e. the subclass layout; getChildAt gives
    // null if the body is still empty.
    return ((ViewGroup) getRootView().findViewById(R.id.activity_common_body_layout)).getChildAt(0);
  }

  @Override
  public TitleBar getTitleBar() {
    // Created on first use from the toolbar inside the frame, then cached in titleBar.
    if (titleBar == null) {
      InToolBar toolBar = getRootView().findViewById(R.id.activity_common_titlebar);
      titleBar = new ToolBarController(toolBar);
    }
    return titleBar;
  }

  @Override
  public LoadingView getLoading() {
    if (loading == null) {
      // Loading, retry and empty helpers all attach to the same float layer container.
      loading = new LoadingPage(getActivity(), (ViewGroup) getRootView().findViewById(R.id.activity_common_float_layout));
    }
    return loading;
  }

  @Override
  public MessageDialog getMessageDialog() {
    if (messageDialog == null) {
      messageDialog = new DialogPageDelegate(getActivity());
    }
    return messageDialog;
  }

  @Override
  public RetryView getRetry() {
    if (retry == null) {
      // Receives this page as well as the float layer, unlike the fragment versions, which pass
      // only the container.
      retry = new NetworkErrorHelper((ViewGroup) getRootView().findViewById(R.id.activity_common_float_layout), this);
    }
    return retry;
  }

  @Override
  public DataEmptyView getDataEmpty() {
    if (dataEmpty == null) {
      dataEmpty = new EmptyPageHelper((ViewGroup) getRootView().findViewById(R.id.activity_common_float_layout));
    }
    return dataEmpty;
  }

  @Override
  public void hideInputMethod() {
    KeyboardUtils.hideSoftInput(this);
  }

  @Override
  public ToastView getToast() {
    if (toast == null) {
      toast = new ToastPresenter();
    }
    return toast;
  }

  @Override
  public StatusBar getStatusBar() {
    if (statusBar == null) {
      statusBar = new StatusBarManager(this);
    }
    return statusBar;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEmptyEvent(EmptyEvent event) {
  }

  /**
   * 接收TONKEN错误事件
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onTonkenErrorEvent(MessageEvent event) {
    // Messages of any other type are ignored. For TOKEN_ERROR the app switches to home tab index
    // 3, then shows an offline dialog whose text is event.data as a string; its click logs out
    // through the AccountService from ServiceLocator.
    if (event == null) return;
    if (event.type.equals("TOKEN_ERROR")) {
      RebateUtils.openHomeTab(3);
      DialogHelper.showOfflineDialog(BizActivity.this, String.valueOf(event.data), new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ServiceLocator.getService(AccountService.class).logout();
        }
      });
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    //页面埋点
    BuriedTracker.getInstance().unregisterPage(this);
    // getTitle is read at resume time, so a title set later does not appear in this Page_PV event;
    // page_path is the class simple name.
    BuriedTracker.getInstance().trackEventWithParams("Page_PV",
        new MapUtil()
            .put("page_path", getClass().getSimpleName())
            .put("page_name", getTitle())
    );
    //Debug栏
    showDebugPanel();
  }

  @Override
  protected void onPause() {
    super.onPause();
    //页面埋点
    BuriedTracker.getInstance().registerPage(this);
    //Debug栏
    hideDebugPanel();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Runs after super.onDestroy and ends the registration made in onCreate.
    EventBusHelper.unregister(this);
  }

  private void showDebugPanel() {
    // The panel is shown only in debug builds and only while isDebugPanelEnabled returns true;
    // clicking it opens the debug/main route.
    if (!AppHolder.isDebug() || !isDebugPanelEnabled()) {
      return;
    }
    if (debugPanel == null) {
      debugPanel = new DebugPanel(this).setOnPanelClickListener(new DebugPanel.OnPanelClickListener() {
        @Override
        public void onClick() {
          Navigator.navigate("debug/main");
        }
      });
    }
    debugPanel.show();
  }

  private void hideDebugPanel() {
    if (debugPanel != null) {
      debugPanel.dismiss();
      // Clearing the field makes the next resume build a fresh panel.
      debugPanel = null;
    }
  }

  /**
   * 是否需要显示dubug面板
   */
  protected boolean isDebugPanelEnabled() {
    // Subclasses return false to keep the panel off; outside debug builds it never shows either
    // way.
    return true;
  }

  @Override
  public void onRetryClick(View view) {
    // Reloads through the view model with no null check, so the view model must exist when retry
    // is clicked.
    getViewModel().loadData();
  }

  @Override
  public String getBuriedName() {
    // Joins the class simple name and title, e.g. MainActivity with title Home gives
    // MainActivity-Home.
    return this.getClass().getSimpleName() + "-" + getTitle();
  }

    @Override
    public boolean isImmersive() {
        return false;
    }
}
