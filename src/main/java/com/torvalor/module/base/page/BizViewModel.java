/*
 * Base view model that registers with the event bus in onInit, unregisters when a lifecycle
 * ON_DESTROY event reaches it, and records whether initData has run. Subclasses implement
 * loadData, which the pages call on retry.
 */
package com.torvalor.module.base.page;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;

import com.renvonia.common.base.page.impl.TempViewModel;
import com.syvilor.common.event.EventBusHelper;
import com.syvilor.common.event.bean.EmptyEvent;
import com.syvilor.common.taskscheduler.base.TaskOwner;
import com.torvalor.module.base.app.AppHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BizViewModel extends TempViewModel implements TaskOwner {
  /**
   * Set before super.initData, so isDataLoaded already returns true during the superclass call.
   */
  private boolean dataLoaded = false;

  protected Context getAppContext() {
    return AppHolder.getContext();
  }

  @CallSuper
  @Override
  public void onInit() {
    super.onInit();
    EventBusHelper.register(this);
  }

  /**
   * Runs only while this object is added as an observer of a lifecycle.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  private void unRegisterEventBus() {
    EventBusHelper.unregister(this);
  }

  @Override
  public void initData(Bundle args) {
    dataLoaded = true;
    super.initData(args);
  }

  protected boolean isDataLoaded() {
    return dataLoaded;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEmptyEvent(EmptyEvent event) {
  }

  protected abstract void loadData();

}
