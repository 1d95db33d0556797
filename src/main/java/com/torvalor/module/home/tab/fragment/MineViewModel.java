package com.torvalor.module.home.tab.fragment;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.Nullable;

import com.renvonia.common.base.viewstate.ViewState;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.event.model.MessageEvent;
import com.syvilor.common.util.StringUtils;
import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.SilentBizCallback;
import com.torvalor.common.base.http.model.BizResponse;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.base.net.ResultCallback;
import com.torvalor.module.home.message.UnreadCountCallback;
import com.torvalor.module.home.message.UnreadCountProvider;
import com.torvalor.module.home.tab.model.mine.CommissionInfo;
import com.torvalor.module.home.tab.model.mine.UrlInfo;
import com.torvalor.module.home.tab.model.mine.IncomeInfo;
import com.torvalor.module.home.tab.model.mine.MineEntry;
import com.torvalor.module.home.tab.model.mine.MineConfig;
import com.torvalor.module.home.tab.model.mine.UserProfile;
import com.torvalor.module.home.tab.api.MineApi;
import com.torvalor.module.home.tab.fragment.base.BaseTabViewModel;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineViewModel extends BaseTabViewModel {
    private static final String LAYOUT_CACHE_KEY = "cache_key_mine_layout_info";
    MutableLiveData<MineConfig> layoutLiveData = new MutableLiveData<>();
    MutableLiveData<List<MineEntry>> menuLiveData = new MutableLiveData<>();
    MutableLiveData<IncomeInfo> headerLiveData = new MutableLiveData<>();
    MutableLiveData<Integer> unreadLiveData = new MutableLiveData<>();
    MutableLiveData<String> avatarLiveData = new MutableLiveData<>();
    private MineApi layoutRepository;
    private MineConfig layoutInfo;
    private AccountService accountService;
    private List<MineEntry> menuItems;
    private boolean needsReload;

    @Override
    public void onCreate() {
        super.onCreate();
        layoutRepository = new MineApi();
        layoutInfo = CacheManager.defaultCache
                .get(LAYOUT_CACHE_KEY, MineConfig.class);
        accountService = ServiceLocator.getService(AccountService.class);
    }

    @Override
    public void refresh() {
        needsReload = false;
        if(layoutInfo != null) {
            layoutLiveData.postValue(layoutInfo);
        }
        loadLayoutInfo();
        loadMenuItems();
    }

    @Override
    protected void loadData() {
        loadLayoutInfo();
    }

    @Override
    public void notifyShown() {
        super.notifyShown();
        observeUnreadCount();
        if(needsReload) {
            needsReload = false;
            reloadLayout();
            loadMenuItems();
        }else if(menuItems == null || menuItems.isEmpty()) {
            loadMenuItems();
        }
        if(layoutInfo != null) {
            loadHeaderInfo();
        }
    }

    private void reloadLayout() {
        if(layoutInfo == null) {
            loadLayoutInfo();
        }else {
            layoutLiveData.postValue(layoutInfo);
        }
    }

    /**
     * load mine layout information
     */
    private void loadLayoutInfo() {
        if(layoutInfo == null) {
            viewState.showLoading(ViewState.loading());
        }
        layoutRepository.loadAccountInfo(
                new ResultCallback<MineConfig>() {
                    @Override
                    public void onResult(@Nullable MineConfig result) {
                        viewState.hideLoading();
                        if(result != null) {
                            if(layoutInfo == null || result.ver != layoutInfo.ver) {
                                layoutLiveData.postValue(result);
                                layoutInfo = result;
                                CacheManager.defaultCache
                                        .put(LAYOUT_CACHE_KEY, layoutInfo);
                            }
                        }else if(layoutInfo == null) {
                            viewState.showError();
                        }
                    }
                });
    }

    /**
     * load mine menu items
     */
    private void loadMenuItems() {
        layoutRepository.loadFunctionEntries(new SilentBizCallback<List<MineEntry>>() {
            @Override
            protected void onDataLoaded(@Nullable List<MineEntry> result) {
                menuItems = result;
                menuLiveData.postValue(result);
            }
        });
    }

    /**
     * load mine income data
     */
    private void loadHeaderInfo() {
        if(isLoggedIn()) {
            layoutRepository.loadAsset(new SilentBizCallback<CommissionInfo>() {
                @Override
                protected void onDataLoaded(@Nullable CommissionInfo result) {
                    if(result != null) {
                        IncomeInfo incomeInfo = new IncomeInfo();
                        incomeInfo.balance = result.balanceAmount;
                        incomeInfo.totalIncome = result.totalCommission;
                        incomeInfo.monthIncome = result.monthCommission;
                        incomeInfo.todayIncome = result.dailyCommission;
                        incomeInfo.lastMonthIncome = result.lastMonthCommission;
                        headerLiveData.postValue(incomeInfo);
                    }
                }
            });
        }
    }

    /**
     * observe the unread count of message
     */
    private void observeUnreadCount() {
        ServiceLocator.getService(UnreadCountProvider.class)
                .loadUnreadCount(new UnreadCountCallback() {
                    @Override
                    public void onUnreadCount(int count) {
                        unreadLiveData.postValue(count);
                    }
                });
    }

    boolean isLoggedIn() {
        return accountService.hasValidSession();
    }

    void updateAvatar(String path) {
        layoutRepository.uploadAvatar(path, new BizCallback<UrlInfo>(viewState) {
            @Override
            protected void onDataLoaded(@Nullable UrlInfo result) {
                if(result != null && StringUtils.isNotEmpty(result.url)) {
                    avatarLiveData.postValue(result.url);
                    viewState.showToast("头像更换成功");
                    accountService.setAvatarUrl(result.url);
                }else {
                    viewState.showToast("头像更换失败");
                }
            }

            @Override
            protected ViewState getViewState() {
                return ViewState.dialogLoading();
            }

            @Override
            protected boolean isPageLoading() {
                return false;
            }

            @Override
            protected boolean shouldHandleError(int errNo, BizResponse response) {
                return false;
            }
        });
    }

    UserProfile buildHeaderInfo(MineConfig layoutInfo) {
        UserProfile userInfo = new UserProfile();
        userInfo.avatar = accountService.getAvatarUrl();
        userInfo.phone = getUserId();
        userInfo.slogan = layoutInfo.slogan;

        userInfo.balanceUrl = layoutInfo.balanceUrl;
        userInfo.totalIncomeUrl = layoutInfo.totalIncomeUrl;
        userInfo.monthIncomeUrl = layoutInfo.monthIncomeUrl;
        userInfo.todayIncomeUrl = layoutInfo.todayIncomeUrl;
        userInfo.lastMonthIncomeUrl = layoutInfo.lastMonthIncomeUrl;
        return userInfo;
    }

    private String getUserId() {
        return accountService.getMaskedPhone();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        if(event == null) {
            return;
        }
        String type = event.type;
        if(StringUtils.equalsAny(type, new String[]{"event_login", "event_logout"})) {
            needsReload = true;
        }
    }
}
