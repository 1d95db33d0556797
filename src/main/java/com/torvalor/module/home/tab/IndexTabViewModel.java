package com.torvalor.module.home.tab;

import android.arch.lifecycle.MutableLiveData;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.syvilor.common.glide.BitmapTarget;
import com.renvonia.common.base.image.ImageLoader;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.event.model.MessageEvent;
import com.syvilor.common.util.StringUtils;
import com.torvalor.common.base.http.SilentBizCallback;
import com.torvalor.module.base.alibaba.auth.AlibabaAuthManager;
import com.torvalor.module.base.alibaba.auth.model.AlibabaAuthResult;
import com.torvalor.module.base.location.LocationManager;
import com.torvalor.module.base.page.BizViewModel;
import com.torvalor.module.home.tab.data.TabData;
import com.torvalor.module.home.tab.data.model.ActivityModel;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ViewModel for {@link IndexTabActivity}
 */

public class IndexTabViewModel extends BizViewModel {

    private TabData dataRepository = new TabData();
    MutableLiveData<ActivityModel> activitiesData = new MutableLiveData<>();

    @Override
    protected void onLoadData() {

    }

    @Override
    public void onCreate() {
        // These loads start as soon as the view model is created.
        ServiceLocator.getService(com.torvalor.module.global.GlobalService.class).preloadResources();
        ServiceLocator.getService(com.torvalor.module.global.GlobalService.class).loadSwitches();
        ServiceLocator.getService(com.torvalor.module.global.GlobalService.class).loadPacks();
        ServiceLocator.getService(com.torvalor.module.global.GlobalService.class).loadCommonConfig();
        loadTbInfo();

        loadActivities();

        // 清除登录回调
        ServiceLocator.getService(com.torvalor.module.account.AccountService.class)
                .setLoginCallback((com.torvalor.module.account.AccountService.LoginCallback) null);

        loadWhenLocated();
    }

    /**
     * 加载活动数据
     */
    private void loadActivities() {
        dataRepository.fetchActivities(new SilentBizCallback() {
            @Override
            protected void onBizData(Object data) {
                onActivityLoaded((ActivityModel) data);
            }

            // The dialog data is posted only after the image has been loaded into model.bitmap. If
            // canShow is false or the image never loads, nothing is posted.
            protected void onActivityLoaded(final ActivityModel model) {
                // 判断处理活动数据
                if (ActivityDialogHelper.getInstance().canShow(model)) {
                    ImageLoader.loadBitmap(model.imageUrl, new BitmapTarget() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource) {
                            model.bitmap = resource;
                            activitiesData.postValue(model);
                        }
                    });
                }
            }

        });
    }

    private void loadTbInfo() {
        AlibabaAuthManager.getInstance().requestAuthInfo(new AlibabaAuthManager.AuthCallback() {
            @Override
            public void onSuccess(AlibabaAuthResult authResult) {
                // 上传淘宝信息
                uploadTbInfo(authResult);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    private void uploadTbInfo(AlibabaAuthResult authResult) {
        // A missing auth result is skipped.
        if (authResult != null) {
            dataRepository.uploadTbInfo(authResult.nick, authResult.avatarUrl,
                    authResult.openId, authResult.openSid,
                    authResult.userId, authResult.accessToken);
        }
    }

    /**
     * If there is no location yet, this polls on a background thread every 5 s, starting after 1
     * s. Once located, it uploads once and stops that scheduler. Each call that finds no location
     * starts its own scheduler.
     */
    private void loadWhenLocated() {
        if (LocationManager.State.located) {
            dataRepository.uploadLocation();
        } else {
            final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    // 定位成功
                    if (LocationManager.State.located) {
                        dataRepository.uploadLocation();
                        // 关闭线程
                        scheduler.shutdownNow();
                    }
                }
            }, 1, 5, TimeUnit.SECONDS);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadTbInfoEvent(final MessageEvent event) {
        if (event == null) {
            return;
        }

        // The two checks are independent, and an event that matches neither is ignored.
        if (StringUtils.equals("event_upload_tb_info", event.name)) {
            uploadTbInfo(AlibabaAuthManager.getInstance().getCachedAuthInfo());
        }

        if (StringUtils.equals(event.name, "event_login_succ")) {
            loadWhenLocated();
        }
    }

}
