/*
 * Base dialog fragment with no toolbar frame: its loading, retry, empty, dialog and toast helpers
 * are built lazily and attach straight to the fragment's root view, which also serves as the body.
 * It applies DefaultDialogStyle before the superclass onCreate, registers with the event bus once,
 * and unregisters in onDestroy. There is no title bar or content view, and dismissing hides the
 * soft keyboard first.
 */
package com.torvalor.module.base.page;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.renvonia.common.base.page.DataEmptyView;
import com.renvonia.common.base.page.LoadingView;
import com.renvonia.common.base.page.MessageDialog;
import com.renvonia.common.base.page.RetryView;
import com.renvonia.common.base.page.StatusBar;
import com.renvonia.common.base.page.TitleBar;
import com.renvonia.common.base.page.ToastView;
import com.renvonia.common.base.page.impl.TempDialogFragment;
import com.syvilor.common.event.EventBusHelper;
import com.syvilor.common.event.bean.EmptyEvent;
import com.syvilor.common.util.KeyboardUtils;
import com.torvalor.module.base.R;
import com.torvalor.module.base.page.dialog.DialogPageDelegate;
import com.torvalor.module.base.page.empty.EmptyPageHelper;
import com.torvalor.module.base.page.loading.LoadingPage;
import com.torvalor.module.base.page.statusbar.StatusBarManager;
import com.torvalor.module.base.page.toast.ToastPresenter;
import com.torvalor.module.base.page.views.networkerror.NetworkErrorHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BizDialogFragment<VM extends BizViewModel> extends TempDialogFragment<VM> {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // setStyle must precede super.onCreate so the style is already set when the superclass builds
    // the dialog.
    setStyle(STYLE_NORMAL, R.style.DefaultDialogStyle);
    super.onCreate(savedInstanceState);
    // Guarded because greenrobot EventBus throws when an already registered subscriber is
    // registered again.
    if (!EventBusHelper.isRegistered(this)) {
      EventBusHelper.register(this);
    }
  }

  @Override
  protected ViewGroup createBodyLayout() {
    // The root view itself is the body, so content goes straight into it.
    return (ViewGroup) getRootView();
  }

  @Override
  public LoadingView getLoading() {
    if (loading == null) {
      loading = new LoadingPage(getActivity(), (ViewGroup) getRootView());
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
      // Only the container is passed, unlike the activity version, which also passes the page.
      retry = new NetworkErrorHelper((ViewGroup) getRootView());
    }
    return retry;
  }

  @Override
  public DataEmptyView getDataEmpty() {
    if (dataEmpty == null) {
      dataEmpty = new EmptyPageHelper((ViewGroup) getRootView());
    }
    return dataEmpty;
  }

  @Override
  public StatusBar getStatusBar() {
    // A new StatusBarManager is returned on every call, so nothing configured on one result is
    // kept by this getter.
    return new StatusBarManager(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEmptyEvent(EmptyEvent event) {
  }

  @Override
  public View getContentView() {
    // Both getContentView and getTitleBar return null here, so callers must cope with null.
    return null;
  }

  @Override
  public TitleBar getTitleBar() {
    return null;
  }

  @Override
  public ToastView getToast() {
    if (toast == null) {
      toast = new ToastPresenter();
    }
    return toast;
  }

  @Override
  public void onRetryClick(View view) {
    // Retry is skipped when there is no view model.
    if (getViewModel() != null) {
      getViewModel().loadData();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBusHelper.unregister(this);
  }

  @Override
  public void dismiss() {
    // The keyboard is hidden through the host activity before the dialog is dismissed.
    KeyboardUtils.hideSoftInput(getActivity());
    super.dismiss();
  }

}
