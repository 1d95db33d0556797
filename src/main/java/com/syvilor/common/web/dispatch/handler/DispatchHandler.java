package com.syvilor.common.web.dispatch.handler;

import android.content.Intent;

import com.syvilor.common.web.dispatch.callback.ResultCallback;
import com.syvilor.common.web.webcontainer.WebContainer;

/**
 * 接口对应实现封装
 */
public interface DispatchHandler<P> {

    ResultCallback handle(WebContainer webContainer, ResultCallback resultCallback, P param);

    void onActivityResult4(WebContainer webContainer, ResultCallback handler, int requestCode, int resultCode, Intent data);

    int[] getResultCodes();

}
