package com.renvonia.common.base.page;

import android.view.View;

public interface OnRetryClickListener {
    void onRetryClick(View view);
}
