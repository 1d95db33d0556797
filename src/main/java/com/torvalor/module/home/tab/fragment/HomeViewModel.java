/*
 * Holds the home tab's data as LiveData that HomeFragment observes, and fetches it through
 * HomeTabApi. loadHomeData starts three independent requests for entries, banners and platforms.
 * Each request posts its list only when the list is non-empty, and posts true to refreshDone
 * whenever it finishes uncancelled. Login and logout events only set flags; the reload and the
 * popup request happen on the next notifyShown. The activity popup is requested after onInit and
 * again after login, and it is posted only once its image bitmap has loaded.
 */
package com.torvalor.module.home.tab.fragment;

import android.arch.lifecycle.MutableLiveData;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.syvilor.common.glide.BitmapTarget;
import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.event.model.MessageEvent;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UrlEncoder;
import com.torvalor.common.base.http.SilentBizCallback;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.base.router.SchemeUrl;
import com.torvalor.module.home.tab.activities.PopupCacheManager;
import com.torvalor.module.home.tab.api.HomeTabApi;
import com.torvalor.module.home.tab.model.home.Banner;
import com.torvalor.module.home.tab.model.home.FunctionEntry;
import com.torvalor.module.home.tab.model.home.NavigationEntry;
import com.torvalor.module.home.tab.model.home.PopupInfo;
import com.torvalor.module.home.tab.fragment.base.BaseTabViewModel;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeViewModel extends BaseTabViewModel {
    // 搜索关键字
    MutableLiveData<String> searchHint = new MutableLiveData<>();

    // Banner信息
    MutableLiveData<List<Banner>> banners = new MutableLiveData<>();
    // 功能入口
    MutableLiveData<List<FunctionEntry>> entrances = new MutableLiveData<>();

    // 首页平台Tab
    MutableLiveData<List<NavigationEntry>> platforms = new MutableLiveData<>();
    // 结束刷新
    MutableLiveData<Boolean> refreshDone = new MutableLiveData<>();

    // 活动弹窗
    MutableLiveData<PopupInfo> activityPopup = new MutableLiveData<>();

    /**
     * Created in onCreate; every load method uses it, so no load may run before onCreate.
     */
    private HomeTabApi repository;

    /**
     * Returned by getKeyword; it is not assigned anywhere in this class.
     */
    private String keyword;

    // 是否需要重新加载数据（标记）
    private boolean reloadPending;

    // 是否需要活动弹窗
    private boolean activityPopupPending;

    @Override
    public void onCreate() {
        super.onCreate();
        repository = new HomeTabApi();
    }

    @Override
    public void onInit() {
        super.onInit();
        // 初始化加载标记
        reloadPending = false;
        // Starts as true so the first notifyShown after init requests the popup once.
        activityPopupPending = true;
    }

    @Override
    public void notifyShown() {
        super.notifyShown();

        // 按标记重新加载数据及请求活动弹窗
        if (reloadPending) {
            reloadPending = false;
            loadHomeData();
        }
        // Cleared right after the request starts, so showing the tab again does not request the
        // popup a second time until the next login sets the flag.
        if (activityPopupPending) {
            loadActivityPopup();
            activityPopupPending = false;
        }
    }

    @Override
    protected void loadData() {
        loadHomeData();
    }

    /**
     * 加载首页数据
     */
    void loadHomeData() {
        // 1、功能入口
        loadEntrances();
        // 2、Banner数据
        loadBanners();
        // 3、商品平台导航
        loadPlatforms();
    }

    /**
     * 加载功能入口
     */
    private void loadEntrances() {
        repository.loadFunctionEntries(new SilentBizCallback<List<FunctionEntry>>() {
            @Override
            protected void onBizData(@Nullable List<FunctionEntry> o) {
                // A null or empty result is not posted, so whatever the screen already shows stays
                // in place.
                applyEntries((List<FunctionEntry>) o);
            }

            protected void applyEntries(@Nullable List<FunctionEntry> entries) {
                if (entries != null && !entries.isEmpty()) {
                    HomeViewModel.this.entrances.postValue(entries);
                }
            }

            @Override
            public void onFinish(boolean cancel) {
                super.onFinish(cancel);
                // A cancelled request does not report completion. Any uncancelled finish posts
                // true, whether or not data was posted.
                HomeViewModel.this.updateRefreshState(!cancel);
            }
        });
    }

    /**
     * 加载Banner栏目
     */
    private void loadBanners() {
        repository.loadBanners(new SilentBizCallback<List<Banner>>() {
            @Override
            protected void onBizData(@Nullable List<Banner> o) {
                // Same rule as the entries: null or empty banner lists are dropped, and the
                // previous banners stay.
                applyBanners((List<Banner>) o);
            }

            protected void applyBanners(@Nullable List<Banner> banners) {
                if (banners != null && !banners.isEmpty()) {
                    HomeViewModel.this.banners.postValue(banners);
                }
            }

            @Override
            public void onFinish(boolean cancel) {
                super.onFinish(cancel);
                HomeViewModel.this.updateRefreshState(!cancel);
            }
        });
    }

    /**
     * 加载Platform栏目
     */
    private void loadPlatforms() {
        repository.loadNavigations(new SilentBizCallback<List<NavigationEntry>>() {
            @Override
            protected void onBizData(@Nullable List<NavigationEntry> o) {
                // Same rule again for the platform tabs, which also keeps the fragment's shared
                // tab list from being cleared by an empty response.
                applyPlatforms((List<NavigationEntry>) o);
            }

            protected void applyPlatforms(@Nullable List<NavigationEntry> platforms) {
                if (platforms != null && !platforms.isEmpty()) {
                    HomeViewModel.this.platforms.postValue(platforms);
                }
            }

            @Override
            public void onFinish(boolean cancel) {
                super.onFinish(cancel);
                HomeViewModel.this.updateRefreshState(!cancel);
            }
        });
    }

    /**
     * 加载活动弹窗
     */
    private void loadActivityPopup() {
        repository.loadPopup(new SilentBizCallback<PopupInfo>() {
            @Override
            protected void onBizData(@Nullable PopupInfo o) {
                handlePopup((PopupInfo) o);
            }

            protected void handlePopup(@Nullable final PopupInfo popupInfo) {
                // PopupCacheManager decides whether the popup is due. Nothing is posted unless it
                // approves and the image loads.
                if (PopupCacheManager.getInstance().shouldShow(popupInfo)) {
                    // 加载弹窗图片后再弹出
                    ImageLoader.loadBitmap(popupInfo.popupImage, new BitmapTarget() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap) {
                            // The loaded bitmap is attached to the popup object before posting, so
                            // observers get the image together with the data.
                            popupInfo.bitmap = bitmap;

                            activityPopup.postValue(popupInfo);
                        }
                    });
                }
            }
        });
    }

    /**
     * 更新刷新状态
     */
    private void updateRefreshState(boolean refreshDone) {
        // False is never posted, so refreshDone only ever carries true.
        if (refreshDone) {
            this.refreshDone.postValue(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent msg) {
        if (msg == null) {
            return;
        }
        // A login sets both flags, so the next showing reloads data and requests the popup. A
        // logout sets only the reload flag.
        if (StringUtils.equals(msg.type, "event_login")) {
            // 登录成功，重新加载数据
            reloadPending = true;
            activityPopupPending = true;
        } else if (StringUtils.equals(msg.type, "event_logout")) {
            // 退出登录，重新加载数据
            reloadPending = true;
        }
    }

    private String getKeyword() {
        // Returns "" for a null or empty keyword, so the encoder always gets a non-null string.
        if (StringUtils.isNotEmpty(keyword)) {
            return keyword;
        }
        return "";
    }

    void openSearchPage() {
        // Builds a "search/show" scheme URL with the URL-encoded keyword as searchKey, and
        // navigates to it from the application context.
        Navigator.navigateRaw(getAppContext(), SchemeUrl.builder("search/show")
                .put("searchKey", UrlEncoder.encode(getKeyword()))
                .toString());
    }
}
