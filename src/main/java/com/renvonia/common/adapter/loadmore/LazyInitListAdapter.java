/*
 * Calls the subclass hook initialize() at the end of either constructor. It runs before the
 * subclass's own field initializers, which can overwrite what it sets.
 */
package com.renvonia.common.adapter.loadmore;

import android.content.Context;

import java.util.List;

/**
 * 构造时调用 initialize ()，子类在其中完成初始化
 */

public abstract class LazyInitListAdapter<T> extends RecyclerListAdapter<T> {
    public LazyInitListAdapter(Context context) {
        super(context);
        this.initialize();
    }

    public LazyInitListAdapter(Context context, List<T> data) {
        super(context, data);
        this.initialize();
    }

    protected abstract void initialize();
}
