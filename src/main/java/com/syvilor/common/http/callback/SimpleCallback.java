/*
 * Gives an empty body for every Callback method so a subclass overrides only the ones it needs. It
 * stays abstract, so it is used through a subclass or an anonymous class. That subclass is what
 * AbstractCallback's constructor resolves the data type from.
 */
package com.syvilor.common.http.callback;

import android.support.annotation.NonNull;

import com.syvilor.common.http.Response;
import com.syvilor.common.http.request.Request;
import com.syvilor.common.http.exception.HttpException;

/**
 * 此类可以用来快速的实现 onSuccess()
 *
 * @param <T>
 */
public abstract class SimpleCallback<T> extends AbstractCallback<T> {

    /**
     * Returns false for any data unless overridden; what false means depends on the code that
     * calls accept.
     */
    @Override
    public boolean accept(T data) {
        return false;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(long currentSize, long totalSize) {

    }

    @Override
    public void onFailure(@NonNull Request request, @NonNull HttpException e) {

    }

    @Override
    public void onSuccess(@NonNull Request request, @NonNull Response<T> response) {

    }

    @Override
    public void onFinish(boolean success) {

    }

    @Override
    public void onCacheSuccess(@NonNull Request request, @NonNull Response<T> response) {

    }
}
