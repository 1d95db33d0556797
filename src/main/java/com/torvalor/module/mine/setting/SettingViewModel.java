/*
 * Backs SettingActivity with two LiveData values: the formatted cache size, loaded on init, and a
 * cleared flag set after clearCache runs. clearCache also shows a toast and hides loading through
 * viewState.
 */
package com.torvalor.module.mine.setting;

import android.arch.lifecycle.MutableLiveData;

import com.torvalor.common.base.web.WebCacheManager;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.base.cache.ProgressCallback;
import com.torvalor.module.base.page.BizViewModel;

import java.text.DecimalFormat;

public class SettingViewModel extends BizViewModel {

    /**
     * Set to true on every clear result, before success or failure is checked.
     */
    public MutableLiveData<Boolean> cacheCleared = new MutableLiveData<>();
    public MutableLiveData<String> cacheSize = new MutableLiveData<>();

    @Override
    public void onInit() {
        // 加载缓存信息
        loadCacheSize();
    }

    /**
     * Left empty because all data is loaded from onInit.
     */
    @Override
    protected void loadData() {

    }

    public void loadCacheSize() {
        CacheManager.getCacheSize(new ProgressCallback() {
            @Override
            public void onProgress(double size) {
                cacheSize.setValue(formatCacheSize(size));
            }
        });
    }

    /**
     * The input is divided by 1024 twice to get megabytes. It stays in M below 1024 MB, then moves
     * to G, then to T. For example, 5242880 gives "5.0M", 2147483648 gives 2048 MB and so "2.0G",
     * and 0 gives "0.0M".
     */
    public static String formatCacheSize(double size) {
        double cacheSize = size / 1024 / 1024;
        double gbSize = cacheSize / 1024;
        DecimalFormat format = new DecimalFormat("0.0");
        if (gbSize < 1) {
            return format.format(cacheSize) + "M";
        }
        double tbSize = gbSize / 1024;
        if (tbSize < 1) {
            return format.format(gbSize) + "G";
        } else {
            return format.format(tbSize) + "T";
        }
    }

    /**
     * 清理缓存
     */
    public void clearCache() {
        // The web cache is cleared first, then CacheManager clears and reports the size left.
        WebCacheManager.clearAll(getAppContext());
        CacheManager.clearCache(new ProgressCallback() {
            @Override
            public void onProgress(double size) {
                cacheCleared.setValue(true);
                // A remaining size of exactly 0 counts as success; any other value shows the
                // failure toast.
                if (size == 0) {
                    viewState.showToast("缓存清理成功");
                } else {
                    viewState.showToast("缓存清理失败，请稍候再试");
                }
                // Hiding the loading here ends the loading that SettingActivity showed before
                // calling clearCache.
                viewState.hideLoading();
            }
        });
    }
}
