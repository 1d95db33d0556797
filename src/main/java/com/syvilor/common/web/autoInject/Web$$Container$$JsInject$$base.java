/*
 * Builds the fixed table that ties each script-callable name pair to the native handler class that
 * serves it, and hands that table out through JsInjectProvider. The constructor fills the list
 * once with 47 entries, and provideJsInject returns that same list object on every call.
 * ActionDispatcher later indexes the entries by module name followed by method name.
 * ProtocolRegistry creates each handler class on demand with its no-argument constructor the first
 * time a page calls it.
 */
package com.syvilor.common.web.autoInject;

import com.syvilor.common.web.inject.JsInjectItem;
import com.syvilor.common.web.inject.JsInjectProvider;
import com.torvalor.module.base.picker.CropPickHandler;
import com.torvalor.module.base.picker.PhotoPickHandler;
import com.torvalor.module.base.scan.bridge.ScanHandler;
import com.torvalor.module.base.bridge.device.AppListHandler;
import com.torvalor.module.base.bridge.device.DeviceInfoHandler;
import com.torvalor.module.base.bridge.device.NetworkStatusHandler;
import com.torvalor.module.base.bridge.device.PackageInstalledHandler;
import com.torvalor.module.base.bridge.device.ScreenMetricsHandler;
import com.torvalor.module.base.bridge.device.ScreenSizeHandler;
import com.torvalor.module.base.bridge.device.ShakeHandler;
import com.torvalor.module.base.bridge.device.VibrateHandler;
import com.torvalor.module.base.bridge.navigation.OpenAlibcHandler;
import com.torvalor.module.base.bridge.navigation.OpenPageForResultHandler;
import com.torvalor.module.base.bridge.navigation.OpenPageHandler;
import com.torvalor.module.base.bridge.navigation.OpenUriHandler;
import com.torvalor.module.base.web.device.DeviceInfo;
import com.torvalor.module.base.web.screen.ScreenSize;
import com.torvalor.module.base.web.cache.CacheLoad;
import com.torvalor.module.base.web.cache.CacheSave;
import com.torvalor.module.base.web.action.BottomListDialog;
import com.torvalor.module.base.web.action.ConfirmDialog;
import com.torvalor.module.base.web.action.ClipboardTextFetch;
import com.torvalor.module.base.web.action.ClipboardTextCopy;
import com.torvalor.module.base.web.action.HttpRequest;
import com.torvalor.module.base.web.action.LoadingHide;
import com.torvalor.module.base.web.action.LoadingShow;
import com.torvalor.module.base.web.action.LocationFetch;
import com.torvalor.module.base.web.action.LogPrint;
import com.torvalor.module.base.web.action.ShareAction;
import com.torvalor.module.base.web.action.ToastShow;
import com.torvalor.module.base.bridge.account.GetLoginState;
import com.torvalor.module.base.bridge.account.Logout;
import com.torvalor.module.base.bridge.account.RequireLogin;
import com.torvalor.module.base.bridge.webview.CaptureScreenShot;
import com.torvalor.module.base.bridge.webview.CloseToPage;
import com.torvalor.module.base.bridge.webview.CloseWebPage;
import com.torvalor.module.base.bridge.webview.LoadUrl;
import com.torvalor.module.base.bridge.webview.ReloadPage;
import com.torvalor.module.base.bridge.webview.SetBackListenEnable;
import com.torvalor.module.base.bridge.webview.SetBackVisible;
import com.torvalor.module.base.bridge.webview.SetDragBackEnable;
import com.torvalor.module.base.bridge.webview.SetRightOption;
import com.torvalor.module.base.bridge.webview.SetTitle;
import com.torvalor.module.base.bridge.webview.SetTitleBarEnable;
import com.torvalor.module.base.bridge.webview.SetTitleBarVisible;
import com.torvalor.module.base.bridge.webview.SetPullRefreshEnable;
import com.torvalor.module.base.bridge.webview.TitleMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Only classes and names are stored here, never handler instances, so an entry costs nothing until
 * a matching call arrives. Each listed class needs an accessible no-argument constructor, because
 * ProtocolRegistry builds it with newInstance.
 */
public final class Web$$Container$$JsInject$$base implements JsInjectProvider {

    /**
     * Insertion order is kept, but lookups go through a HashMap keyed by the joined names. Order
     * therefore matters only when two entries produce the same key, and then the later entry wins.
     */
    private List<JsInjectItem> jsInject = new ArrayList<JsInjectItem>();

    public Web$$Container$$JsInject$$base() {
        // The second and third arguments form the lookup key. For this entry ActionDispatcher
        // builds "scanner" + "scan" = "scannerscan".
        jsInject.add(new JsInjectItem(ScanHandler.class, "scanner", "scan"));
        jsInject.add(new JsInjectItem(PhotoPickHandler.class, "mediaPhoto", "cameraOrPhoto"));
        // This entry belongs to the "tools" group, so its key is "toolspickPhotos", which differs
        // from every tools key further down.
        jsInject.add(new JsInjectItem(CropPickHandler.class, "tools", "pickPhotos"));
        // The device group has eight entries that share one module name and are told apart only by
        // the method name.
        jsInject.add(new JsInjectItem(AppListHandler.class, "device", "apps"));
        jsInject.add(new JsInjectItem(DeviceInfoHandler.class, "device", "deviceInfo"));
        jsInject.add(new JsInjectItem(ShakeHandler.class, "device", "enableshake"));
        jsInject.add(new JsInjectItem(PackageInstalledHandler.class, "device", "isInstall"));
        jsInject.add(new JsInjectItem(NetworkStatusHandler.class, "device", "networkStatus"));
        jsInject.add(new JsInjectItem(ScreenSizeHandler.class, "device", "screenSize"));
        jsInject.add(new JsInjectItem(ScreenMetricsHandler.class, "device", "statusBarSize"));
        jsInject.add(new JsInjectItem(VibrateHandler.class, "device", "vibrate"));
        // Navigation entries. Each key is the module name followed directly by the method name
        // with no separator, for example "navigationgo".
        jsInject.add(new JsInjectItem(OpenPageHandler.class, "navigation", "go"));
        jsInject.add(new JsInjectItem(OpenAlibcHandler.class, "navigation", "goTaobao"));
        jsInject.add(new JsInjectItem(OpenPageForResultHandler.class, "navigation", "jumpAndClosePage"));
        jsInject.add(new JsInjectItem(OpenUriHandler.class, "navigation", "openURLOutside"));
        // Single-entry groups "params" and "screen", then a two-entry "storage" group whose load
        // and save methods go to separate classes.
        jsInject.add(new JsInjectItem(DeviceInfo.class, "params", "getPublicParams"));
        jsInject.add(new JsInjectItem(ScreenSize.class, "screen", "windowSize"));
        jsInject.add(new JsInjectItem(CacheLoad.class, "storage", "load"));
        jsInject.add(new JsInjectItem(CacheSave.class, "storage", "save"));
        // The tools group continues here. Together with pickPhotos above it has twelve methods,
        // each bound to its own class.
        jsInject.add(new JsInjectItem(BottomListDialog.class, "tools", "actionSheet"));
        jsInject.add(new JsInjectItem(ClipboardTextFetch.class, "tools", "clipboardText"));
        jsInject.add(new JsInjectItem(ClipboardTextCopy.class, "tools", "copyToClipboard"));
        jsInject.add(new JsInjectItem(LoadingHide.class, "tools", "hideLoading"));
        jsInject.add(new JsInjectItem(LocationFetch.class, "tools", "getLocation"));
        jsInject.add(new JsInjectItem(LogPrint.class, "tools", "logger"));
        jsInject.add(new JsInjectItem(HttpRequest.class, "tools", "request"));
        jsInject.add(new JsInjectItem(ShareAction.class, "tools", "share"));
        jsInject.add(new JsInjectItem(ConfirmDialog.class, "tools", "alert"));
        jsInject.add(new JsInjectItem(LoadingShow.class, "tools", "showLoading"));
        jsInject.add(new JsInjectItem(ToastShow.class, "tools", "toast"));
        // Three separate classes, so each call gets its own parameter type, which the dispatcher
        // derives from the handler class.
        jsInject.add(new JsInjectItem(GetLoginState.class, "user", "isLogin"));
        jsInject.add(new JsInjectItem(RequireLogin.class, "user", "login"));
        jsInject.add(new JsInjectItem(Logout.class, "user", "logout"));
        // The webview group has fourteen entries. A lookup goes only by these strings, so, for
        // example, "hideOptionMenu" resolves to SetTitleBarEnable.
        jsInject.add(new JsInjectItem(SetDragBackEnable.class, "webview", "dragBackEnable"));
        jsInject.add(new JsInjectItem(SetTitleBarEnable.class, "webview", "hideOptionMenu"));
        jsInject.add(new JsInjectItem(LoadUrl.class, "webview", "openInCurrentWindow"));
        jsInject.add(new JsInjectItem(SetPullRefreshEnable.class, "webview", "pullRefreshEnable"));
        jsInject.add(new JsInjectItem(ReloadPage.class, "webview", "refresh"));
        jsInject.add(new JsInjectItem(CaptureScreenShot.class, "webview", "screenShot"));
        jsInject.add(new JsInjectItem(TitleMenu.class, "webview", "setMenuTitle"));
        jsInject.add(new JsInjectItem(SetTitle.class, "webview", "setTitle"));
        jsInject.add(new JsInjectItem(SetRightOption.class, "webview", "showOptionMenu"));
        jsInject.add(new JsInjectItem(SetTitleBarVisible.class, "webview", "isShowTitleBar"));
        jsInject.add(new JsInjectItem(CloseToPage.class, "webview", "back"));
        jsInject.add(new JsInjectItem(SetBackListenEnable.class, "webview", "backListen"));
        jsInject.add(new JsInjectItem(CloseWebPage.class, "webview", "close"));
        jsInject.add(new JsInjectItem(SetBackVisible.class, "webview", "hideBack"));
    }

    /**
     * Returns the live list rather than a copy, so any change a caller makes is seen by every
     * later caller of this instance.
     */
    @Override
    public List<JsInjectItem> provideJsInject() {
        return jsInject;
    }
}
