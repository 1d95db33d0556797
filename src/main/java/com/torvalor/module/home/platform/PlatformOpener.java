/*
 * Opens a third-party platform target by trying destinations in a fixed order. First comes an
 * in-app H5 route. Next is the alibcsdk route for auth types that AuthService supports. Then come
 * a platform deep link that an installed app can handle and a WeChat mini program. Last is the
 * external H5 link in a view intent, with a failure toast when no target remains. A lazily created
 * singleton is used by DefaultPlatformLauncher and by both route handlers.
 */
package com.torvalor.module.home.platform;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.StringUtils;
import com.torvalor.module.base.page.toast.ToastUtils;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.base.router.SchemeUrl;
import com.torvalor.module.base.umeng.share.WeChatConfig;
import com.torvalor.module.mine.auth.AuthService;

import java.net.URLEncoder;

public class PlatformOpener {
  private static PlatformOpener instance;

  public static PlatformOpener getInstance() {
    if (instance == null) {
      synchronized (PlatformOpener.class) {
        if (instance == null) {
          instance = new PlatformOpener();
        }
      }
    }
    return instance;
  }

  private PlatformOpener() {
  }

  public void open(FragmentActivity activity, String thirdBigPlatFormCode, String h5Bridge, String h5Link, String platformLink, MiniProgramParams miniProgramParams) {
    // A non-empty h5Bridge wins outright, and no other argument is looked at.
    if (StringUtils.isNotEmpty(h5Bridge)) {
      //走内H5页面
      Navigator.navigateRaw(activity, h5Bridge);
    } else {
      AuthService authService = ServiceLocator.get(AuthService.class);
      // Supported auth types with a non-empty h5Link go through the alibcsdk route, with h5Link
      // URL-encoded as its url parameter. platformLink and the mini program are not tried on this path.
      if (authService.supportsAuthType(thirdBigPlatFormCode) && StringUtils.isNotEmpty(h5Link)) {
        //走淘宝h5界面
        SchemeUrl.UrlBuilder url = SchemeUrl.builder("alibcsdk/openurl").put("url", URLEncoder.encode(h5Link));
        Navigator.navigateRaw(activity, url.toString());
      } else {
        // Example: platformLink is empty and the mini program params are complete, but WeChat is
        // not installed. The mini program step returns false, so a non-empty h5Link opens in this
        // view intent. If h5Link is also empty, the toast is shown.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (StringUtils.isNotEmpty(platformLink)) {
          intent.setData(Uri.parse(platformLink));
          // resolveActivity returns null when no installed app handles the link. In that case the
          // mini program is tried before falling back to h5Link.
          if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
            return;
          } else {
            if (launchMiniProgram(activity, miniProgramParams)) {
              return;
            }
          }
        } else {
          if (launchMiniProgram(activity, miniProgramParams)) {
            return;
          }
        }
        if (StringUtils.isNotEmpty(h5Link)) {
          intent.setData(Uri.parse(h5Link));
          activity.startActivity(intent);
        } else {
          ToastUtils.showToast("跳转应用失败");
        }
      }
    }
  }

  /**
   * Returns true only after sending a release-type launch request. It returns false when params is
   * null, when path or userName is empty, or when WeChat is not installed, which lets open fall
   * through to h5Link.
   */
  private boolean launchMiniProgram(FragmentActivity activity, MiniProgramParams params) {
    if (params != null) {
      String path = params.path;
      String userName = params.userName;
      if (StringUtils.isNotEmpty(path) && StringUtils.isNotEmpty(userName)) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WeChatConfig.getAppId());
        if (api.isWXAppInstalled()) {
          WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
          req.userName = userName; // 小程序原始id
          req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
          req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
          api.sendReq(req);
          return true;
        }
      }
    }
    return false;
  }
}
