/*
 * A callback for File responses that reacts to nothing, because every start, progress, success,
 * cache, failure and finish hook is empty. It can serve as a do-nothing default, or as a base
 * whose subclasses override only the hooks they need.
 */
package com.torvalor.common.base.http;

import android.support.annotation.NonNull;

import com.syvilor.common.http.Response;
import com.syvilor.common.http.callback.AbstractCallback;
import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.request.Request;

import java.io.File;

/**
 * 文件请求的回调
 */
public class FileCallback extends AbstractCallback<File> {


    @Override
    public void onStart() {

    }

    @Override
    public boolean accept(File file) {
        // Returns false for every file, including null.
        return false;
    }

    @Override
    public void onFinish(boolean cancel) {

    }

    @Override
    public void onCacheSuccess(@NonNull Request request, @NonNull Response<File> response) {

    }

    @Override
    public void onSuccess(@NonNull Request request, @NonNull Response<File> response) {

    }

    @Override
    public void onProgress(long currentSize, long totalSize) {

    }

    @Override
    public void onFailure(@NonNull Request request, @NonNull HttpException exception) {

    }
}
