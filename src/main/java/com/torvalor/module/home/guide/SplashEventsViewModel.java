/*
 * Gives the splash activity the last cached splash info, then starts a background refresh of that
 * info and its file for later launches.
 */
package com.torvalor.module.home.guide;

import android.arch.lifecycle.MutableLiveData;

import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.base.page.BizViewModel;
import com.torvalor.module.home.guide.api.model.SplashInfo;

import java.io.File;

public class SplashEventsViewModel extends BizViewModel {

    MutableLiveData<SplashInfo> splashInfo = new MutableLiveData<>();

    @Override
    protected void loadData() {

    }

    @Override
    public void init() {
        SplashInfo cache = CacheManager.defaultCache.get("KEY_SAVE_GUIDE_INFO", SplashInfo.class);
        // The cached value may be null, and the activity treats null as nothing to show.
        splashInfo.postValue(cache);
        new SplashRouterHandler().requestSplash(getAppContext());
    }

    File getSplashFile(String url) {
        return SplashRouterHandler.getCacheFile(url);
    }
}
