/*
 * Handles the platform/open route. It reads resourceCode, resourceNo and openConfirm from the
 * route bundle, fetches the PlatformResource and opens it. An inside H5 link is navigated to
 * directly. An unauthorized resource triggers AuthService authorization and a full retry on
 * success. An authorized one is launched through PlatformOpener, sometimes after a confirmation
 * dialog. Accepting that dialog is remembered per resource in CacheManager.defaultCache, so later
 * opens of the same resource skip it.
 */
package com.torvalor.module.home.platform.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.renvonia.common.base.page.BaseDialog;
import com.renvonia.common.base.page.state.PageViewState;
import com.renvonia.common.base.viewstate.ViewState;
import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.common.router.IRouterHandler;
import com.renvonia.common.router.OnRouterResult;
import com.renvonia.common.router.RouterInfo;
import com.syvilor.common.util.StringUtils;
import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.model.BizResponse;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.base.page.BizActivity;
import com.torvalor.module.base.page.toast.ToastUtils;
import com.torvalor.module.base.page.dialog.CommonDialog;
import com.torvalor.module.base.page.dialog.DialogHelper;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.base.umeng.share.WeChatConfig;
import com.torvalor.module.home.platform.MiniProgramParams;
import com.torvalor.module.home.platform.PlatformOpener;
import com.torvalor.module.home.platform.api.PlatformApi;
import com.torvalor.module.home.platform.api.model.PlatformResource;
import com.torvalor.module.mine.auth.AuthListener;
import com.torvalor.module.mine.auth.AuthService;

public class ResourceRouteHandler implements IRouterHandler {
  /**
   * Prefix of the per-resource cache key. Example: resourceCode "A" and resourceNo "7" give
   * "cache_key_open_confirm_A_7". A null part becomes the text "null" through string
   * concatenation.
   */
  private static final String CONFIRM_CACHE_KEY_PREFIX = "cache_key_open_confirm_";
  /**
   * One PlatformApi is kept per handler instance and reused for the retries after authorization.
   */
  private final PlatformApi api = new PlatformApi();

  @Override
  public void applyRouter(Context context, RouterInfo routerInfo, OnRouterResult listener) {
    Bundle bundle = routerInfo.getBundle();
    if (bundle == null) {
      return;
    }
    // activity becomes null when the context is not a FragmentActivity. A null activity rules out
    // the confirmation dialog, because openResource checks for it.
    FragmentActivity activity = context instanceof FragmentActivity ? (FragmentActivity) context : null;
    String resourceCode = bundle.getString("resourceCode");
    String resourceNo = bundle.getString("resourceNo");
    // openConfirm defaults to false when the bundle lacks it, so the dialog appears only when the
    // route explicitly asks for it.
    boolean openConfirm = bundle.getBoolean("openConfirm", false);
    openResource(activity, resourceCode, resourceNo, openConfirm);
  }

  private void openResource(FragmentActivity activity, String resourceCode, String resourceNo, boolean openConfirm) {
    PageViewState viewState = null;
    // Only a BizActivity supplies a PageViewState to the callback; otherwise the callback gets
    // null.
    if (activity instanceof BizActivity) {
      viewState = ((BizActivity) activity).getViewState();
    }
    api.fetchResourceLink(resourceCode, resourceNo, new BizCallback<PlatformResource>(viewState) {

      @Override
      protected void onBizData(@Nullable PlatformResource resource) {
        // A null body from the server shows a retry toast and stops.
        if (resource == null) {
          ToastUtils.showToast("打开链接失败，请稍后重试");
          return;
        }
        String innerUrl = resource.insideWebUrl;
        // A non-empty inside link takes priority over authorization and the confirmation dialog.
        if (StringUtils.isNotEmpty(innerUrl)) {
          Navigator.navigateRaw(activity, innerUrl);
        } else {
          Boolean doesAuthorized = resource.doesAuthorized;
          // A missing authorization flag ends silently, with no toast.
          if (doesAuthorized == null) {
            return;
          }
          if (doesAuthorized) {
            String appName = resource.appName;
            // The dialog is considered only when all three hold: there is an activity, the route
            // asked for confirmation, and the resource has an app name.
            if (activity != null && openConfirm && StringUtils.isNotEmpty(appName)) {
              Boolean canContinue = CacheManager.defaultCache.get(CONFIRM_CACHE_KEY_PREFIX + resourceCode + "_" + resourceNo, Boolean.class);
              // Only a cached true skips the dialog. An absent value or false shows it again.
              if (canContinue == null || !canContinue) {
                // getOpenLabel returns an empty string when no launch target is available on this
                // device. In that case no dialog is shown and execution falls through to
                // launchPlatform below.
                String openHint = getOpenLabel(activity, resource);
                if (StringUtils.isNotEmpty(openHint)) {
                  // Example: appName "X" with a resolvable app link makes openHint "XAPP", which
                  // fills the %s in the message.
                  DialogHelper.createDialog(activity,
                          (CharSequence) String.format("是否跳转%s参与优惠活动？", openHint),
                          new CommonDialog.DialogButton[]{
                                  new CommonDialog.CancelOption(),
                                  new CommonDialog.ButtonOption("跳转") {
                                    @Override
                                    public boolean shouldDismiss(BaseDialog dialog) {
                                      // Launches first and then stores true under this resource's
                                      // key, so later opens skip the dialog. Dismissal is left to
                                      // the default button behaviour.
                                      launchPlatform(activity, resource);
                                      CacheManager.defaultCache.put(CONFIRM_CACHE_KEY_PREFIX + resourceCode + "_" + resourceNo, true);
                                      return super.shouldDismiss(dialog);
                                    }
                                  }
                          });
                  // Returns so that the launch happens only when the dialog button is pressed.
                  return;
                }
              }
            }
            // Reached when no confirmation is needed, when the choice is already cached, or when
            // no label could be built.
            launchPlatform(activity, resource);
          } else {
            //授权
            AuthService authService = ServiceLocator.get(AuthService.class);
            authService.authorize(activity, resource.platformCode, new AuthListener() {
              @Override
              public void onSuccess(String openId) {
                // Runs the whole fetch again with the same arguments, including openConfirm,
                // instead of reusing the resource already received.
                openResource(activity, resourceCode, resourceNo, openConfirm);
              }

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

  /**
   * @return 参与活动优惠，根据该资源，打开app或跳转微信小程序的提示
   */
  private String getOpenLabel(FragmentActivity activity, PlatformResource resource) {
    // Builds the dialog label by checking targets in this order: a supported auth type, then a
    // resolvable app link, then a mini program with WeChat installed. An empty string means none
    // of these is available.
    if (activity == null || resource == null) {
      return "";
    }
    String appName = resource.appName;
    AuthService authService = ServiceLocator.get(AuthService.class);
    // A supported auth type is labelled as an app without checking whether any app is installed.
    if (authService.supportsAuthType(resource.platformCode)) {
      //通用app授权
      return appName + "APP";
    }
    //检查app是否可启动
    String appUrl = resource.appUrl;
    if (StringUtils.isNotEmpty(appUrl)) {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(appUrl));
      // A non-null resolveActivity result means some installed app can handle appUrl.
      if (intent.resolveActivity(activity.getPackageManager()) != null) {
        return appName + "APP";
      }
    }
    // Requires both appId and pagePath, matching the non-empty checks launchMiniProgram makes on
    // userName and path.
    if (resource.wechatApp != null && StringUtils.isNotEmpty(resource.wechatApp.appId) && StringUtils.isNotEmpty(resource.wechatApp.pagePath)) {
      //检查微信是否安装
      if (WeChatConfig.isWxInstalled(activity)) {
        return appName + "微信小程序";
      }
    }
    return "";
  }

  /**
   * Builds mini program params only when wechatApp is present, then hands every field to
   * PlatformOpener. insideWebUrl goes in as h5Bridge, but it is empty on every call from onBizData
   * because non-empty links are navigated to earlier.
   */
  private void launchPlatform(FragmentActivity activity, PlatformResource resource) {
    if (resource == null) {
      return;
    }
    MiniProgramParams miniProgramParams = null;
    if (resource.wechatApp != null) {
      miniProgramParams = new MiniProgramParams(resource.wechatApp.appId, resource.wechatApp.pagePath);
    }
    PlatformOpener.getInstance().open(activity, resource.platformCode, resource.insideWebUrl, resource.outsideWebUrl, resource.appUrl, miniProgramParams);
  }
}
