/*
 * Reports the screen width from ScreenUtils and the height_title_bar dimension to the web page as
 * the "width" and "height" extras.
 */
package com.torvalor.module.base.web.screen;

import android.support.annotation.NonNull;

import com.syvilor.common.util.ScreenUtils;
import com.syvilor.common.util.UICompatUtils;
import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;
import com.torvalor.module.base.R;

import java.util.HashMap;
import java.util.Map;

public class ScreenSize extends WebDispatchHandler {
    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost layoutHost, DispatchCallback dispatchResult, Object o) {
        Map<String, Object> map = new HashMap<>();
        map.put("width", ScreenUtils.getScreenWidth(layoutHost.getContext()));
        // The "height" entry is the title bar dimension resource, resolved by
        // getDimensionPixelSize, not the screen height.
        map.put("height", UICompatUtils.getDimensionPixelSize(layoutHost.getContext(), R.dimen.height_title_bar));
        return resultWithExtras(dispatchResult, map);
    }
}
