/*
 * Base fragment that wraps its layout in a frame holding a toolbar, a body container and a float
 * layer, and lazily builds its page helpers against views in that frame. The toolbar starts hidden
 * and its back arrow forwards to the host activity. Status bar calls go to the host, which is cast
 * to BizActivity, so the fragment must be hosted by one. Event bus registration happens in
 * beforeViewBind and is undone in onDestroy.
 */
package com.torvalor.module.base.page;

import android.support.annotation.CallSuper;
import android.view.View;
import android.view.ViewGroup;

import com.renvonia.common.base.page.DataEmptyView;
import com.renvonia.common.base.page.LoadingView;
import com.renvonia.common.base.page.MessageDialog;
import com.renvonia.common.base.page.RetryView;
import com.renvonia.common.base.page.StatusBar;
import com.renvonia.common.base.page.TitleBar;
import com.renvonia.common.base.page.ToastView;
import com.renvonia.common.base.page.impl.TempFragment;
import com.syvilor.common.event.EventBusHelper;
import com.syvilor.common.event.bean.EmptyEvent;
import com.syvilor.common.toolbar.InToolBar;
import com.torvalor.module.base.R;
import com.torvalor.module.base.page.dialog.DialogPageDelegate;
import com.torvalor.module.base.page.empty.EmptyPageHelper;
import com.torvalor.module.base.page.loading.LoadingPage;
import com.torvalor.module.base.page.toolbar.ToolBarController;
import com.torvalor.module.base.page.toast.ToastPresenter;
import com.torvalor.module.base.page.views.networkerror.NetworkErrorHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BizFragment<VM extends BizViewModel> extends TempFragment<VM> {

  @Override
  protected ViewGroup createBodyLayout() {
    View view = getLayoutInflater().inflate(R.layout.fragment_common_topbar_layout, null, false);
    InToolBar toolBar = view.findViewById(R.id.fragment_common_titlebar);
    // Forwards back to the host activity's onBackPressed; does nothing while the fragment is
    // detached.
    toolBar.setLeftBackMenu(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (getActivity() != null) {
          getActivity().onBackPressed();
        }
      }
    });
    // The toolbar starts hidden; a subclass that wants a visible title bar has to show it.
    toolBar.setTitleBarVisible(false);
    return view.findViewById(R.id.fragment_common_body_layout);
  }

  @Override
  public View getContentView() {
    return null;
  }

  public void setStatusBarDark(boolean isDark) {
    if (getActivity() != null) {
      // The cast assumes a BizActivity host; any other host throws ClassCastException.
      BizActivity activity = (BizActivity) getActivity();
      activity.setStatusBarDark(isDark);
    }
  }

  @CallSuper
  @Override
  public void beforeViewBind() {
    super.beforeViewBind();
    // Guarded so a repeated call does not register the fragment twice.
    if (!EventBusHelper.isRegistered(this)) {
      EventBusHelper.register(this);
    }
  }

  @Override
  public TitleBar getTitleBar() {
    if (titleBar == null) {
      // Built once from the toolbar inside this fragment's frame, then cached.
      titleBar = new ToolBarController((InToolBar) getRootView().findViewById(R.id.fragment_common_titlebar));
    }
    return titleBar;
  }

  @Override
  public LoadingView getLoading() {
    if (loading == null) {
      // Loading, retry and empty helpers share the fragment's float layer.
      loading = new LoadingPage(getActivity(), (ViewGroup) getRootView().findViewById(R.id.fragment_common_float_layout));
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
      retry = new NetworkErrorHelper((ViewGroup) getRootView().findViewById(R.id.fragment_common_float_layout));
    }
    return retry;
  }

  @Override
  public DataEmptyView getDataEmpty() {
    if (dataEmpty == null) {
      dataEmpty = new EmptyPageHelper((ViewGroup) getRootView().findViewById(R.id.fragment_common_float_layout));
    }
    return dataEmpty;
  }

  @Override
  public ToastView getToast() {
    if (toast == null) {
      toast = new ToastPresenter();
    }
    return toast;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEmptyEvent(EmptyEvent event) {
  }

  @Override
  public void onRetryClick(View view) {
    // No null check, so the view model must exist when retry is clicked.
    getViewModel().loadData();
  }

  @Override
  public StatusBar getStatusBar() {
    // Returns the host's status bar, so changes affect the whole window; throws when there is no
    // host or the host is not a BizActivity.
    return ((BizActivity) getActivity()).getStatusBar();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Ends the registration made in beforeViewBind.
    EventBusHelper.unregister(this);
  }
}
