/*
 * Runs the APK download for AppUploadDialog and reports back through two LiveData fields.
 * startDownload hands the URL to DefaultInfoLoader with a tag from DownloadHelper. It turns each
 * progress callback into a DownloadProgress with a whole-number percent, and on success opens the
 * system installer for the downloaded file. A failure shows a toast and posts completeEvent so the
 * dialog closes, and the tag is released in onFinish.
 */
package com.torvalor.module.base.view;

import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;

import com.syvilor.common.http.Response;
import com.syvilor.common.http.callback.SimpleCallback;
import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.request.Request;
import com.torvalor.common.base.http.HttpManager;
import com.torvalor.module.base.data.DefaultInfoLoader;
import com.torvalor.module.base.data.model.DownloadProgress;
import com.torvalor.module.base.helper.DownloadHelper;
import com.torvalor.module.base.page.BizViewModel;

import java.io.File;
import java.util.Locale;

public class AppUploadViewModel extends BizViewModel {

    /**
     * Package-private so the dialog in the same package can observe it; values are set with
     * postValue, which may be called from a background thread.
     */
    MutableLiveData<DownloadProgress> downloadProgress = new MutableLiveData<>();
    MutableLiveData<Object> completeEvent = new MutableLiveData<>();

    private DefaultInfoLoader repository = new DefaultInfoLoader();

    @Override
    protected void init() {

    }

    @Override
    public void refresh() {

    }

    public void startDownload(String downloadUrl) {
        repository.download(downloadUrl, DownloadHelper.helper.createTag("apk"), new SimpleCallback<File>() {
            @Override
            public void onFinish(boolean cancel) {
                // Releases the tag created for this request when the request finishes.
                DownloadHelper.helper.releaseTag("apk");
            }

            @Override
            public void onSuccess(@NonNull Request apiRequest, @NonNull Response<File> apiResponse) {
                installApk(apiResponse.body);
            }

            @Override
            public void onFailure(@NonNull Request apiRequest, @NonNull HttpException exception) {
                toast.show("下载出错，请稍候再试");
                completeEvent.postValue(null);
            }

            @Override
            public void onProgress(long downedLength, long totalLength) {
                // The percent is truncated: 1,000 of 3,000 bytes gives 33.33, stored as 33. A zero
                // or unknown total gives 0 instead of dividing by zero.
                int percent = totalLength > 0 ? (int) (downedLength * 1.0f / totalLength * 100) : 0;
                DownloadProgress progress = new DownloadProgress(totalLength, downedLength, percent);
                downloadProgress.postValue(progress);
            }
        });
    }

    public void cancelDownload(String downloadUrl) {
        HttpManager.getInstance().cancel(downloadUrl);
    }

    /**
     * Each failure path shows a toast instead of propagating; exceptions from the URI lookup or
     * from starting the installer are caught below.
     */
    private void installApk(File file) {
        try {
            if (!file.exists()) {
                getToast().show("安装包获取失败,请重新下载...");
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri fileUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // getUriForFile fails when no provider with this authority is declared, and
                    // the catch below turns that into a toast.
                    String authority = getContext().getPackageName() + ".provider";
                    fileUri = FileProvider.getUriForFile(getContext(), authority, file);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    fileUri = Uri.fromFile(file);
                }
                if (fileUri != null) {
                    intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                    // NEW_TASK is needed because the context from getContext may not be an
                    // activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }else {
                    getToast().show("安装包异常,请重新下载...");
                }
            }
        } catch (Exception e) {
            getToast().show("安装失败,请重新下载...");
        }
    }

    public String formatSize(double size) {
        // Treats size as bytes: 1,572,864 gives "1.50 MB". Locale.CHINA keeps the decimal point
        // the same on every device locale.
        return String.format(Locale.CHINA, "%.2f MB", size / 1024 / 1024);
    }
}
