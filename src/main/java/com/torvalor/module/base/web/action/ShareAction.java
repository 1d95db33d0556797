/*
 * Bridges a web share request to ShareHelper by turning the ShareConfig payload into a
 * ShareRequest and starting the share against the host activity. The outcome is reported later
 * through the same DispatchCallback from a listener, and pausing the host dismisses ShareHelper's
 * loading indicator.
 */
package com.torvalor.module.base.web.action;

import android.support.annotation.NonNull;

import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;
import com.torvalor.module.base.page.toast.ToastUtils;
import com.torvalor.module.base.umeng.share.ShareHelper;
import com.torvalor.module.base.umeng.share.callback.ShareListener;
import com.torvalor.module.base.umeng.share.model.ShareRequest;
import com.torvalor.module.base.model.ShareConfig;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("WeakerAccess")

public class ShareAction extends WebDispatchHandler<ShareConfig> {

    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost layoutHost, final DispatchCallback dispatchResult, ShareConfig shareConfig) {
        // A null config ends with a toast and code 1 without calling ShareHelper.
        if (shareConfig == null) {
            ToastUtils.showToast("分享参数有误");
            return resultWithCode(dispatchResult, 1);
        } else {
            // The config's message becomes the request text, and taoCommand is carried in the
            // description field.
            ShareRequest shareRequest = ShareRequest.newBuilder().platforms(shareConfig.shareChannel).title(shareConfig.title).text(shareConfig.message).imageUrl(shareConfig.imageUrl).url(shareConfig.url).description(shareConfig.taoCommand).build();
            // Listener outcomes map to code 0 for onResult, 1 for onFail and 99 for onCancel, each
            // tagging the channel name under shareChannel.
            ShareHelper.share(layoutHost.getActivity(), shareRequest, new ShareListener() {

                @Override
                public void onResult(boolean success, String thirdName) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("shareChannel", thirdName);
                    resultWithExtras(dispatchResult, 0, params);
                }

                @Override
                public void onFail(String thirdName) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("shareChannel", thirdName);
                    resultWithExtras(dispatchResult, 1, params);
                }

                @Override
                public void onCancel(String thirdName) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("shareChannel", thirdName);
                    resultWithExtras(dispatchResult, 99, params);
                }
            });
            // Returned without waiting for the share; dispatchResult is final so the anonymous
            // listener can still report to it.
            return result(dispatchResult);
        }
    }


    @Override
    protected void onPause()
    {
        super.onPause();
        ShareHelper.dismissLoading();
    }

}
