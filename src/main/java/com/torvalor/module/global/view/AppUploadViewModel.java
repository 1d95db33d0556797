/*
 * Downloads the update APK into the "apk" file of the device-info key-value store and then
 * launches the system package installer. AppUploadDialog calls downloadApk and cancelDownload and
 * observes two LiveData: downloadProgress gets a DownloadProgress per progress callback, and
 * finishEvent gets null once the download succeeds or fails. Both are set with postValue, so the
 * callbacks need not run on the main thread.
 */
package com.torvalor.module.global.view;

import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;

import com.renvonia.common.base.cache.KeyValueStore;
import com.syvilor.common.http.Response;
import com.syvilor.common.http.callback.SimpleCallback;
import com.syvilor.common.http.request.Request;
import com.syvilor.common.http.exception.HttpException;
import com.torvalor.common.base.http.HttpManager;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.base.page.BizViewModel;
import com.torvalor.module.global.api.GlobalApi;
import com.torvalor.module.global.update.model.DownloadProgress;

import java.io.File;
import java.util.Locale;

public class AppUploadViewModel extends BizViewModel {

    MutableLiveData<DownloadProgress> downloadProgress = new MutableLiveData<>();
    /**
     * Its value is always null; observers react to the change itself.
     */
    MutableLiveData<Object> finishEvent = new MutableLiveData<>();
    private GlobalApi downloader = new GlobalApi();

    @Override
    protected void loadData() {
    }

    @Override
    public void init() {
    }

    public void downloadApk(String url) {
        KeyValueStore store = CacheManager.getDeviceInfoStore();
        // Without a store there is no target file, so the user is told to retry and nothing is
        // requested.
        if (store == null) {
            viewState.showToast("下载出错，请稍候再试");
            return;
        }

        downloader.downloadApk(url, store.getFile("apk"), new SimpleCallback<File>() {

            @Override
            public void onStart() {
                // Clears the store's "apk" entry as the request starts, before new bytes arrive.
                store.delete("apk");
            }

            @Override
            public void onSuccess(@NonNull Request request, @NonNull Response<File> response) {
                // Finish is posted after the install intent, so the dialog closes or the app exits
                // only once the installer has been asked to start.
                installApk(response.body);
                finishEvent.postValue(null);
            }

            @Override
            public void onFailure(@NonNull Request request, @NonNull HttpException exception) {
                viewState.showToast("下载出错，请稍候再试");
                finishEvent.postValue(null);
            }

            @Override
            public void onProgress(long downloadedBytes, long totalBytes) {
                // Whole percent from float math: 3,000,000 of 12,000,000 bytes gives 25; a total
                // of 0 or less gives 0 instead of dividing by zero.
                int progress = totalBytes > 0 ? (int) (downloadedBytes * 1.0f / totalBytes * 100) : 0;
                DownloadProgress downloadProgress = new DownloadProgress(totalBytes, downloadedBytes, progress);
                AppUploadViewModel.this.downloadProgress.postValue(downloadProgress);
            }
        });
    }

    public void cancelDownload(String url) {
        // Cancels by the same URL string that was passed to downloadApk.
        HttpManager.getClient().cancel(url);
    }

    /**
     * Any exception while building or starting the install intent becomes a toast rather than a
     * crash.
     */
    private void installApk(File file) {
        try {
            if (!file.exists()) {
                viewState.showToast("安装包获取失败,请重新下载...");
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authority = getAppContext().getPackageName() + "." + "provider";
                uri = FileProvider.getUriForFile(getAppContext(), authority, file);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            if (uri != null) {
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // NEW_TASK is required because the activity is started from the application
                // context, not from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getAppContext().startActivity(intent);
            } else {
                viewState.showToast("安装包异常,请重新下载...");
            }
        } catch (Exception e) {
            viewState.showToast("安装失败,请重新下载...");
        }
    }

    /**
     * Binary MB with two decimals: 5,242,880 bytes gives "5.00 MB"; Locale.CHINA keeps "." as the
     * decimal separator.
     */
    public String formatSize(double byteSize) {
        double kb = byteSize / 1024;
        double mb = kb / 1024;
        return String.format(Locale.CHINA, "%.2f MB", mb);
    }
}
