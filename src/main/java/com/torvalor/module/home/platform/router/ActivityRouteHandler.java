/*
 * Handles the platform/openWithActNo route. It reads activityConfigNo from the route bundle,
 * fetches the matching PlatformResource and opens it. An inside H5 link is navigated to directly.
 * Otherwise an authorized resource goes to PlatformOpener with its outside link, app link and mini
 * program data. An unauthorized one starts AuthService authorization and repeats the whole fetch
 * on success. The callback overrides turn off BizCallback's error handling and its error toast for
 * this request.
 */
package com.torvalor.module.home.platform.router;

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
import com.syvilor.common.util.StringUtils;
import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.model.BizResponse;
import com.torvalor.module.base.page.BizActivity;
import com.torvalor.module.base.page.toast.ToastUtils;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.home.platform.MiniProgramParams;
import com.torvalor.module.home.platform.PlatformOpener;
import com.torvalor.module.home.platform.api.PlatformApi;
import com.torvalor.module.home.platform.api.model.PlatformResource;
import com.torvalor.module.mine.auth.AuthListener;
import com.torvalor.module.mine.auth.AuthService;

public class ActivityRouteHandler implements IRouterHandler {
  /**
   * One PlatformApi is kept per handler instance and reused for the retries after authorization.
   */
  private PlatformApi api = new PlatformApi();

  @Override
  public void applyRouter(Context context, RouterInfo routerInfo, OnRouterResult listener) {
    Bundle bundle = routerInfo.getBundle();
    // Without a bundle there is no activityConfigNo, so nothing is fetched and listener is not
    // called.
    if (bundle == null) {
      return;
    }
    // activity becomes null when the context is not a FragmentActivity. It is still passed along
    // as is.
    FragmentActivity activity = context instanceof FragmentActivity ? (FragmentActivity) context : null;
    String activityConfigNo = bundle.getString("activityConfigNo");
    openByActivityConfig(activity, activityConfigNo);
  }

  private void openByActivityConfig(FragmentActivity activity, String activityConfigNo) {
    PageViewState viewState = null;
    // Only a BizActivity supplies a PageViewState to the callback; otherwise the callback gets
    // null.
    if (activity instanceof BizActivity) {
      viewState = ((BizActivity) activity).getViewState();
    }
    api.fetchResourceLinkByActivity(activityConfigNo, new BizCallback<PlatformResource>(viewState) {

      @Override
      protected void onBizData(@Nullable PlatformResource resource) {
        // A null body from the server shows a retry toast and stops.
        if (resource == null) {
          ToastUtils.showToast("打开链接失败，请稍后重试");
          return;
        }
        String innerUrl = resource.insideWebUrl;
        // A non-empty inside link is navigated to here. As a result, innerUrl reaches
        // PlatformOpener below only when it is empty, so the opener's h5Bridge branch is never
        // taken from this handler.
        if (StringUtils.isNotEmpty(innerUrl)) {
          Navigator.navigateRaw(activity, innerUrl);
        } else {
          Boolean doesAuthorized = resource.doesAuthorized;
          // A missing authorization flag ends silently, with no toast.
          if (doesAuthorized == null) {
            return;
          }
          if (doesAuthorized) {
            MiniProgramParams miniProgramParams = null;
            // Without wechatApp the params stay null, and PlatformOpener then skips the mini
            // program step.
            if (resource.wechatApp != null) {
              miniProgramParams = new MiniProgramParams(resource.wechatApp.appId, resource.wechatApp.pagePath);
            }
            PlatformOpener.getInstance().open(activity, resource.platformCode, innerUrl, resource.outsideWebUrl, resource.appUrl, miniProgramParams);
          } else {
            //授权
            AuthService authService = ServiceLocator.get(AuthService.class);
            authService.authorize(activity, resource.platformCode, new AuthListener() {
              @Override
              public void onSuccess(String openId) {
                // Runs the whole fetch again with the same activity and config number instead of
                // reusing the resource already received.
                openByActivityConfig(activity, activityConfigNo);
              }

              // Failure and cancellation are ignored, so the user stays where they were.
              @Override
              public void onFailure(String errorCode, String errorMsg) {
              }

              @Override
              public void onCancel(String errorCode) {

              }
            });
          }
        }
      }

      @Override
      protected ViewState getViewState() {
        return ViewState.defaultState();
      }

      // Returning false here and from showErrorToast keeps BizCallback from handling or toasting
      // errors for this request.
      @Override
      protected boolean shouldHandleError(int code, BizResponse response) {
        return false;
      }

      @Override
      protected boolean showErrorToast() {
        return false;
      }
    });
  }
}
