/*
 * Holds a page's state and events and pairs them with two inner helper objects. One helper
 * subscribes to the inherited pageEvents and viewEvents LiveData fields, and the other posts
 * values to them. The constructor builds both helpers reflectively from the holder's two type
 * arguments, so a subclass can widen either helper by naming its own inner subclass. Pages observe
 * through the observers helper, and view models push state changes through the actions helper.
 */
package com.torvalor.module.base.page.viewstore;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.LifecycleOwner;
import android.os.Bundle;

import com.renvonia.common.base.page.state.DialogInfo;
import com.renvonia.common.base.page.state.LoadingInfo;
import com.renvonia.common.base.page.state.MessageInfo;
import com.renvonia.common.base.page.state.PageViewState;
import com.renvonia.common.base.viewstate.PageStatus;
import com.renvonia.common.base.viewstate.ViewStateInfo;
import com.syvilor.common.pattern.mvvm.impl.TypeArgumentResolver;

/**
 * 负责该页面的状态和事件的合集<br>
 * 对外提供观察的方法，及主动触发该行为的方法
 */
public class ViewStateHolder<G extends ViewStateHolder.ViewStateObservers, M extends ViewStateHolder.ViewStateActions>
        extends PageViewState {

    /**
     * Both helpers are created in the constructor and stay null if reflective creation fails.
     */
    public G observers;
    public M actions;

    public ViewStateHolder() {
        try {
            // 按泛型参数反射创建内部类实例
            observers = (G) TypeArgumentResolver.resolve(this, 0).getDeclaredConstructors()[0].newInstance(this);
            actions = (M) TypeArgumentResolver.resolve(this, 1).getDeclaredConstructors()[0].newInstance(this);
        } catch (Exception e) {
            // A failure here is only printed, which leaves observers, actions or both unset.
            e.printStackTrace();
        }
    }

    // 回调当前动作、事件
    public class ViewStateObservers {

        /**
         * Each observe method registers on one LiveData field, so delivery follows the owner's
         * lifecycle.
         */
        public void observePageState(LifecycleOwner owner, Observer<PageStatus> observer) {
            pageEvents.pageState.observe(owner, observer);
        }

        public void observeMessage(LifecycleOwner owner, Observer<MessageInfo> observer) {
            pageEvents.message.observe(owner, observer);
        }

        public void observeLoading(LifecycleOwner owner, Observer<LoadingInfo> observer) {
            pageEvents.loading.observe(owner, observer);
        }

        public void observeDialog(LifecycleOwner owner, Observer<DialogInfo> observer) {
            pageEvents.dialog.observe(owner, observer);
        }

        public void observeBooleanEvent(LifecycleOwner owner, Observer<Boolean> observer) {
            pageEvents.booleanEvent.observe(owner, observer);
        }

        public void observeLoadingShown(LifecycleOwner owner, Observer<Boolean> observer) {
            pageEvents.loadingShown.observe(owner, observer);
        }

        public void observeViewState(LifecycleOwner owner, Observer<ViewStateInfo> observer) {
            viewEvents.viewState.observe(owner, observer);
        }

        public void observeLoadingFlag(LifecycleOwner owner, Observer<Boolean> observer) {
            viewEvents.loadingFlag.observe(owner, observer);
        }

    }

    // 对当前页面的行为进行操作的方法，由外部主动触发
    public class ViewStateActions {

        /**
         * postValue may be called from any thread and is delivered later on the main thread; if
         * several posts arrive before delivery, observers see only the last.
         */
        public void showLoading() {
            pageEvents.loadingShown.postValue(true);
        }

        public void showProgress() {
            pageEvents.loading.postValue(new LoadingInfo(true));
        }

        public void hideProgress() {
            pageEvents.loading.postValue(new LoadingInfo(false));
        }

        public void showNormalState() {
            pageEvents.pageState.postValue(PageStatus.normal());
        }

        /**
         * Posts a hidden status carrying a fixed flag; showNetworkError differs only in the flag
         * value.
         */
        public void showErrorState() {
            pageEvents.pageState.postValue(PageStatus.create(false, 8192));
        }

        public void showDefaultState() {
            pageEvents.pageState.postValue(PageStatus.defaultStatus());
        }

        public void showNetworkError() {
            pageEvents.pageState.postValue(PageStatus.create(false, 4096));
        }

        /**
         * Posts a visible status for the given flag; enableStateFlagOnly posts the same value.
         */
        public void enableStateFlag(int flag) {
            pageEvents.pageState.postValue(PageStatus.create(true, flag));
        }

        /**
         * Posts a hidden status for the given flag; disableStateFlagOnly posts the same value.
         */
        public void disableStateFlag(int flag) {
            pageEvents.pageState.postValue(PageStatus.create(false, flag));
        }

        public void enableStateFlagOnly(int flag) {
            pageEvents.pageState.postValue(PageStatus.create(true, flag));
        }

        public void disableStateFlagOnly(int flag) {
            pageEvents.pageState.postValue(PageStatus.create(false, flag));
        }

        /**
         * Sets visible on the caller's own object before posting it, so the caller's instance is
         * changed too; a null state is ignored.
         */
        public void enableState(PageStatus state) {
            if (state != null) {
                state.visible = true;
                pageEvents.pageState.postValue(state);
            }
        }

        public void disableState(PageStatus state) {
            if (state != null) {
                state.visible = false;
                pageEvents.pageState.postValue(state);
            }
        }

        /**
         * Posts a hidden status with flag 0.
         */
        public void showDefaultFlag() {
            pageEvents.pageState.postValue(PageStatus.create(false, 0));
        }

        /**
         * Unlike the other actions, this uses setValue, which LiveData allows only on the main
         * thread and which delivers at once to active observers.
         */
        public void showMessage(int pos, String msg) {
            pageEvents.message.setValue(new MessageInfo(pos, msg));
        }

        public void showMessageCode(int pos, int msgId) {
            pageEvents.message.setValue(new MessageInfo(pos, msgId));
        }

        /**
         * Uses position 3 as the default.
         */
        public void showMessage(String msg) {
            showMessage(3, msg);
        }

        public void showDialog(String msg) {
            // Posts a visible dialog with an empty title, the message, and a single confirm
            // button.
            pageEvents.dialog.postValue(new DialogInfo(true, "", msg, new String[]{"确定"}, true));
        }

        /**
         * Observers of viewState receive null and must handle it.
         */
        public void clearState() {
            viewEvents.viewState.postValue(null);
        }

        public void setStateCode(int code) {
            ViewStateInfo viewStateInfo = new ViewStateInfo(code);
            viewEvents.viewState.postValue(viewStateInfo);
        }

        /**
         * Same as setStateCode, but the bundle travels with the code for observers to read.
         */
        public void setStateWithBundle(int code, Bundle info) {
            ViewStateInfo viewStateInfo = new ViewStateInfo(code, info);
            viewEvents.viewState.postValue(viewStateInfo);
        }
    }

}
