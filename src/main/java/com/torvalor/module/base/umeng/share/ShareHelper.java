/*
 * Runs a share from the dialog tap to the Umeng ShareAction. share opens a ShareDialog and closes
 * any earlier one still tracked. The dialog calls shareItem, which checks that the target app is
 * installed, and doShare then builds the action and runs it with a callback that shows a loading
 * dialog on start, hides it on any outcome and forwards the outcome to the caller's ShareListener
 * on the main thread. Copy-link and Taokl items have no media, so their clipboard work happens
 * while the action is built and the action is never run. The open dialog and the loading dialog
 * sit in static fields that all callers share.
 */
package com.torvalor.module.base.umeng.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.renvonia.common.base.page.impl.TempDialogFragment;
import com.syvilor.common.util.AppInfoUtils;
import com.torvalor.module.base.ClipboardHelper;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.thread.ThreadUtils;
import com.torvalor.module.base.R;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.page.loading.LoadingDialog;
import com.torvalor.module.base.page.loading.LoadingView;
import com.torvalor.module.base.page.toast.ToastUtils;
import com.torvalor.module.base.umeng.share.callback.ShareListener;
import com.torvalor.module.base.umeng.share.callback.ToastShareListener;
import com.torvalor.module.base.umeng.share.model.ShareApp;
import com.torvalor.module.base.umeng.share.model.ShareRequest;

public class ShareHelper {

    /**
     * Holds at most one dialog; its dismiss listener sets it back to null.
     */
    private static ShareDialog shareDialog;
    /**
     * Last dialog from showLoading; a second call replaces the reference without closing the
     * first.
     */
    private static Dialog loadingDialog;
    private static ShareListener defaultListener;

    public static void share(final FragmentActivity activity, ShareRequest content, ShareListener listener) {
        // Closes a dialog from an earlier call that is still open, so only the newest one is
        // tracked.
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        shareDialog = ShareDialog.newBuilder(activity).setContent(content).setListener(listener).show();
        // The listener is set after show, and it clears the field so the next share does not try
        // to dismiss a dialog that is already gone.
        shareDialog.setOnDismissListener(new TempDialogFragment.OnDismissListener() {
            @Override
            public void onDismiss(Dialog dialog) {
                shareDialog = null;
            }
        });
    }

    /**
     * Lazily creates a single ToastShareListener; synchronized so concurrent first calls get the
     * same instance.
     */
    private static synchronized ShareListener getDefaultListener() {
        if (defaultListener == null) {
            defaultListener = new ToastShareListener();
        }
        return defaultListener;
    }

    public static void shareItem(final FragmentActivity activity, final ShareItem item, ShareRequest content, final ShareListener listener) {
        ShareApp app = item.getApp();
        // The install check runs only for items that name an app, so copy link and Taokl skip it;
        // an item whose media is SINA goes ahead even when its app is missing.
        if (app != null
                && !AppInfoUtils.isAppInstalled(AppHolder.getContext(), app.packageName)
                && !item.getMedia().equals(SHARE_MEDIA.SINA)) {
            // Toasts the name of the missing app and returns before any action is built.
            ToastUtils.showToast(String.format("未安装%s，无法完成分享", app.appName));
            return;
        }
        doShare(activity, item, content, listener);
    }

    private static void doShare(final FragmentActivity activity, final ShareItem item, ShareRequest content, final ShareListener listener) {
        ShareAction action = buildShareAction(activity, item, content, listener);
        // A null media marks copy link and Taokl: buildShareAction has already copied their text
        // and called the listener, so no share runs and no loading dialog appears.
        if (action != null && item.getMedia() != null) {
            // These callbacks are not assumed to run on the main thread: each outcome first hides
            // the loading dialog, then calls the listener directly or posts the call to the UI
            // thread.
            action.setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    showLoading(activity);
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    dismissLoading();
                    if (listener != null) {
                        if (ThreadUtils.isMainThread()) {
                            // The success flag is false for SMS and true for every other platform.
                            listener.onResult(!item.getMedia().equals(SHARE_MEDIA.SMS), item.getKey());
                        } else {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onResult(!item.getMedia().equals(SHARE_MEDIA.SMS), item.getKey());
                                }
                            });
                        }
                    }
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    dismissLoading();
                    if (listener != null) {
                        if (ThreadUtils.isMainThread()) {
                            listener.onFail(item.getKey());
                        } else {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFail(item.getKey());
                                }
                            });
                        }
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    dismissLoading();
                    if (listener != null) {
                        if (ThreadUtils.isMainThread()) {
                            listener.onCancel(item.getKey());
                        } else {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onCancel(item.getKey());
                                }
                            });
                        }
                    }
                }
            });
            action.share();
        }
    }

    /**
     * Sets the item's platform, then attaches a web page for the four WeChat and QQ keys. Copy
     * link and Taokl instead copy text to the clipboard, toast the outcome and report
     * onResult(false, key) right away; any other key leaves the action with no media. A request
     * without a builder only gets a toast, and the action is returned with just its platform set.
     */
    public static ShareAction buildShareAction(FragmentActivity activity, @NonNull ShareItem item, @NonNull ShareRequest content, final ShareListener listener) {
        // 1构建action
        ShareAction action = new ShareAction(activity);
        action.setPlatform(item.getMedia());

        // 2构建分享媒体
        ShareRequest.Builder builder = content.builder;
        if (builder == null) {
            ToastUtils.showToast("分享参数有误");
            return action;
        }
        UMImage image = null;
        // Without an image URL the app launcher icon becomes the thumbnail.
        if (StringUtils.isEmpty(builder.imageUrl)) {
            image = new UMImage(activity, R.mipmap.ic_launcher);
        } else {
            image = new UMImage(activity, builder.imageUrl);
        }
        switch (item.getKey()) {
            case ShareItem.KEY_WX_SESSION:
                // Each web page gets the URL tagged with its own key, the title, the thumbnail,
                // and the text as description, or the title when the text is empty.
                UMWeb wxWeb = new UMWeb(appendChannel(builder.url, ShareItem.KEY_WX_SESSION));
                wxWeb.setTitle(builder.title);
                wxWeb.setThumb(image);
                wxWeb.setDescription(TextUtils.isEmpty(builder.text) ? builder.title : builder.text);
                action.withMedia(wxWeb);
                break;
            case ShareItem.KEY_WX_TIMELINE:
                UMWeb wxTimelineWeb = new UMWeb(appendChannel(builder.url, ShareItem.KEY_WX_TIMELINE));
                wxTimelineWeb.setTitle(builder.title);
                wxTimelineWeb.setThumb(image);
                wxTimelineWeb.setDescription(TextUtils.isEmpty(builder.text) ? builder.title : builder.text);
                action.withMedia(wxTimelineWeb);
                break;
            case ShareItem.KEY_QQ:
                UMWeb qqWeb = new UMWeb(appendChannel(builder.url, ShareItem.KEY_QQ));
                qqWeb.setTitle(builder.title);
                qqWeb.setThumb(image);
                qqWeb.setDescription(TextUtils.isEmpty(builder.text) ? builder.title : builder.text);
                action.withMedia(qqWeb);
                break;
            case ShareItem.KEY_QZONE:
                UMWeb qzoneWeb = new UMWeb(appendChannel(builder.url, ShareItem.KEY_QZONE));
                qzoneWeb.setTitle(builder.title);
                qzoneWeb.setThumb(image);
                qzoneWeb.setDescription(TextUtils.isEmpty(builder.text) ? builder.title : builder.text);
                action.withMedia(qzoneWeb);
                break;
            case ShareItem.KEY_COPY_LINK:
                if (StringUtils.isNotEmpty(builder.url)) {
                    ClipboardHelper.getInstance(activity).copyText("link", builder.url);
                    ToastUtils.showToast("链接已复制成功");
                } else {
                    ToastUtils.showToast("复制链接失败");
                }
                // Reported with the flag false even when the copy worked, the same value SMS gets.
                if (listener != null) {
                    listener.onResult(false, ShareItem.KEY_COPY_LINK);
                }
                break;
            case ShareItem.KEY_TAOKL:
                if (StringUtils.isNotEmpty(builder.description)) {
                    ClipboardHelper.getInstance(activity).copyText("tkl", builder.description);
                    ToastUtils.showToast("淘口令已复制");
                } else {
                    ToastUtils.showToast("淘口令复制失败");
                }
                if (listener != null) {
                    listener.onResult(false, ShareItem.KEY_TAOKL);
                }
                break;
            default:
                break;
        }
        return action;
    }

    /**
     * Adds the share key as the shareChannel query parameter, joined with & when the URL already
     * has a query. Example: page with ShareT_QQ gives page?shareChannel=ShareT_QQ, and page?id=1
     * gives page?id=1&shareChannel=ShareT_QQ. A null or empty URL yields an empty string.
     */
    private static String appendChannel(String url, String channel) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.contains("?")) {
            return url + "&shareChannel=" + channel;
        } else {
            return url + "?shareChannel=" + channel;
        }
    }

    /**
     * 分享回调处理
     *
     * @param requestCode 请求码
     * @param resultCode  结果吗
     * @param data        数据
     */
    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // Passes the result on to UMShareAPI; the host activity is expected to call this from its
        // own onActivityResult.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    public static void release(Activity context) {
        UMShareAPI.get(context).release();
    }

    /**
     * Shows a cancelable loading dialog and stores it so dismissLoading can check whether it is
     * still visible.
     */
    public static Dialog showLoading(Activity activity) {
        loadingDialog = LoadingDialog.show(activity, new LoadingView(activity));
        loadingDialog.setCancelable(true);
        return loadingDialog;
    }

    public static void dismissLoading() {
        // LoadingDialog.dismiss takes no dialog, so it is called only while the tracked one is
        // showing; the reference is cleared either way, so a repeated call does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            LoadingDialog.dismiss();
        }
        loadingDialog = null;
    }

}
