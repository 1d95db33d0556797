/*
 * Drives the home tab header and its category list. One TabData request with no category id and
 * page 1 yields the categories, the search hint and an optional tips route, passed on through
 * setCategories or LiveData for HomeFragment. The unread message count comes from MessageService
 * and is refreshed on each load and each time the tab becomes visible. Login and logout events are
 * turned into the "GOODS_TEMPLATE_REFRESH" event that HomeTemplateViewModel checks for.
 */
package com.torvalor.module.home.tab;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.Nullable;

import com.renvonia.common.base.viewstate.PageState;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.event.EventBusHelper;
import com.syvilor.common.event.model.MessageEvent;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UrlEncoder;
import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.model.BizResponse;
import com.torvalor.module.base.router.SchemeUrl;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.home.message.MessageService;
import com.torvalor.module.home.message.UnreadCountCallback;
import com.torvalor.module.home.tab.data.TabData;
import com.torvalor.module.home.tab.data.model.TabResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 首页 ViewModel
 */
public class HomeViewModel extends BaseGoodsCategoryViewModel {

    MutableLiveData<String> searchKeyLiveData = new MutableLiveData<>();
    MutableLiveData<String> bannerLiveData = new MutableLiveData<>();
    /**
     * 消息数量
     */
    MutableLiveData<Integer> messageCountLiveData = new MutableLiveData<>();

    /**
     * Last search hint from the server, used as the default query when search opens.
     */
    private String searchKey;

    /**
     * 内容
     */
    private TabData dataRepository = new TabData();

    @Override
    public void loadCategories() {
        dataRepository.loadTabData(null, 1, new BizCallback(getViewState()) {
            @Override
            protected boolean shouldHandleError(int errCode, BizResponse bizResponse) {
                return false;
            }

            @Override
            protected PageState getViewState() {
                // Page-level state applies only while no categories have been set.
                return isCategoriesEmpty() ? PageState.defaultState() : null;
            }

            @Override
            protected void onBizData(@Nullable Object result) {
                onResult((TabResponse) result);
            }

            protected void onResult(@Nullable TabResponse data) {
                if (data != null) {
                    searchKey = data.searchKey;
                    setCategories(data.categories);
                    searchKeyLiveData.postValue(data.searchKey);
                    // An empty tipsUrl posts nothing, so the tips icon keeps its previous state.
                    if (StringUtils.isNotEmpty(data.tipsUrl)) {
                        bannerLiveData.postValue(data.tipsUrl);
                    }
                }
            }

            @Override
            protected boolean shouldShowLoading() {
                return isCategoriesEmpty();
            }
        });
        // The unread count is requested right after the tab request is started, not from its
        // callback.
        refreshMessageCount();
    }

    void onSearchClick() {
        // Opens search/show with the current hint URL-encoded as searchKey; currentSearchKey falls
        // back to an empty key when no hint has arrived.
        Navigator.navigateRaw(getContext(), SchemeUrl.builder("search/show")
                .put("searchKey", UrlEncoder.encode(currentSearchKey())).toString());
    }

    void onMessageClick() {
        Navigator.navigate("message/center");
    }

    private String currentSearchKey() {
        return StringUtils.isNotEmpty(searchKey) ? searchKey : "";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutTabbao(MessageEvent event) {
        if (event == null) {
            return;
        }
        // Both a logout and a successful login post the same refresh type, so every template page
        // reloads its goods.
        if (StringUtils.equals("event_logout", event.type) || StringUtils.equals("event_login_succ", event.type)) {
            //进行商品页刷新 模板页面
            EventBusHelper.post("GOODS_TEMPLATE_REFRESH");
        }
    }

    @Override
    public void postVisible() {
        super.postVisible();
        refreshMessageCount();
    }

    private void refreshMessageCount() {
        ServiceLocator.getService(MessageService.class).getUnreadCount(new UnreadCountCallback() {
            @Override
            public void onResult(int messageCount) {
                // postValue lets this callback deliver the count from any thread.
                messageCountLiveData.postValue(messageCount);
            }
        });
    }

    @Override
    public String getCategoryId() {
        // The home tab uses the fixed category id "home".
        return "home";
    }
}
