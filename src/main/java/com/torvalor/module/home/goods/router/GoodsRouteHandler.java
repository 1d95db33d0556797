/*
 * Opens a product from a route by asking the server for its link, then either launching the
 * product's platform or asking the user to authorize first. applyRouter takes source and goodsId
 * from the route bundle and calls openGoodsDetail, which requests the link with a loading dialog.
 * An authorized reply goes to PlatformLauncher, and an unauthorized one goes to AuthService. A
 * successful authorization calls openGoodsDetail again, so a fresh link is fetched. A null reply
 * ends with a failure toast.
 */
package com.torvalor.module.home.goods.router;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.renvonia.common.base.page.state.PageViewState;
import com.renvonia.common.base.viewstate.ViewState;
import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.common.router.IRouterHandler;
import com.renvonia.common.router.OnRouterResult;
import com.renvonia.common.router.RouterInfo;
import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.model.BizResponse;
import com.torvalor.module.base.page.BizActivity;
import com.torvalor.module.base.page.toast.ToastUtils;
import com.torvalor.module.home.goods.data.GoodsDetailRepository;
import com.torvalor.module.home.goods.data.model.GoodsLink;
import com.torvalor.module.home.platform.MiniProgramParams;
import com.torvalor.module.home.platform.PlatformLauncher;
import com.torvalor.module.mine.auth.AuthListener;
import com.torvalor.module.mine.auth.AuthService;

/**
 * 商品跳转
 */
public class GoodsRouteHandler implements IRouterHandler {

    /**
     * One repository per handler; each open issues a new link request.
     */
    private GoodsDetailRepository repository = new GoodsDetailRepository();

    @Override
    public void applyRouter(Context context, RouterInfo routerInfo, OnRouterResult onRouterResult) {
        // Without a bundle the route is dropped, with no request and no toast.
        Bundle params = routerInfo.getBundle();
        if (params == null) {
            return;
        }

        // Stays null for a context that is not a FragmentActivity; it is then passed on unchanged,
        // and no view state is found.
        FragmentActivity activity = null;
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        }

        String source = params.getString("source");
        String goodsId = params.getString("goodsId");

        openGoodsDetail(activity, goodsId, source);
    }

    private void openGoodsDetail(FragmentActivity activity,
                                 String goodsId,
                                 String source) {
        // Only a BizActivity supplies a view state. Any other activity, or null, gives the
        // callback a null one.
        PageViewState viewState = activity instanceof BizActivity ? ((BizActivity) activity).getViewState() : null;
        repository.queryGoodsLink(goodsId, source, new BizCallback<GoodsLink>(viewState) {

            @Override
            protected void onBizData(@Nullable GoodsLink o) {
                onLinkLoaded((GoodsLink) o);
            }

            @Override
            protected ViewState getViewState() {
                // Asks for a loading dialog rather than the page loading state used by the detail
                // screen.
                return ViewState.loadingDialog();
            }

            protected void onLinkLoaded(@Nullable GoodsLink goodsLink) {
                // A null link body shows a retry toast and stops.
                if (goodsLink == null) {
                    ToastUtils.showToast("打开商品失败，请稍后重试");
                    return;
                }

                if (goodsLink.doesAuthorized) {
                    // The mini-program parameters stay null when the reply has no wechatApp; the
                    // launcher then gets only the platform code and the two links.
                    MiniProgramParams params = null;
                    if (goodsLink.wechatApp != null) {
                        params = new MiniProgramParams(goodsLink.wechatApp.appId, goodsLink.wechatApp.pagePath);
                    }
                    // 授权了，直接打开
                    ServiceLocator.get(PlatformLauncher.class).open(activity, goodsLink.thirdBigPlatformCode, null,
                            goodsLink.clickUrl, goodsLink.appLink, params);

                } else {
                    // 去授权
                    ServiceLocator.get(AuthService.class).authorize(activity, goodsLink.thirdBigPlatformCode, new AuthListener() {
                        // A success repeats the whole flow, including the link request, so the new
                        // reply decides again whether to launch or to authorize.
                        @Override
                        public void onSuccess(String server) {
                            // 授权成功再请求一次
                            openGoodsDetail(activity, goodsId, source);
                        }

                        // Failure and cancel do nothing, so the route ends without feedback.
                        @Override
                        public void onFailure(String server, String msg) {
                        }

                        @Override
                        public void onCancel(String server) {
                        }

                    });
                }
            }

            @Override
            protected boolean shouldHandleError(int errorCode, BizResponse result) {
                // Returns false, unlike the detail screen's callback, which returns true.
                return false;
            }

            @Override
            protected boolean isPageLoading() {
                // Returns false, so this request is not marked as a page load, matching the dialog
                // view state above.
                return false;
            }
        });
    }
}
