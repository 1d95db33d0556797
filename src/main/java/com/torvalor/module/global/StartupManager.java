/*
 * Runs the foreground checks declared by StartupTask, sending every request through one GlobalApi.
 * start first looks for a channel link, then checks the clipboard, then reports the device.
 * Clipboard text that starts with "qtt_channel=" is uploaded as a channel until one is stored
 * under "qdch". Other new clipboard text is sent as a search, and the answer is queued as a
 * suggestion dialog or a no-result dialog. Every dialog goes to DialogHandler as a PageEvent and
 * releases that event when dismissed, and "cacheClipboard" keeps the last answered text so it is
 * not queried twice.
 */
package com.torvalor.module.global;

import android.app.Dialog;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.renvonia.common.base.page.BaseDialog;
import com.renvonia.common.base.page.impl.TempDialogFragment;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.request.Request;
import com.syvilor.common.util.Logger;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.thread.ThreadUtils;
import com.torvalor.common.base.http.SilentBizCallback;
import com.torvalor.common.base.http.model.BizResponse;
import com.torvalor.module.base.ClipboardHelper;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.base.init.InitialActivity;
import com.torvalor.module.base.net.ResultCallback;
import com.torvalor.module.base.view.dialog.DialogHandler;
import com.torvalor.module.base.view.dialog.PageEvent;
import com.torvalor.module.base.view.dialog.Priority;
import com.torvalor.module.base.view.goods.item.GoodsListItem;
import com.torvalor.module.global.api.GlobalApi;
import com.torvalor.module.global.update.model.UpdateInfo;
import com.torvalor.module.global.view.AppUploadDialog;
import com.torvalor.module.global.view.SupposeSearchDialog;
import com.torvalor.module.global.view.SupposeSearchNoResultDialog;
import com.torvalor.module.mine.recommend.RecommendService;

public class StartupManager implements StartupTask {
    /**
     * Created once in the constructor and used for the search, channel, device and version
     * requests.
     */
    private GlobalApi api;

    public StartupManager() {
        api = new GlobalApi();
    }

    /**
     * 回到前台时执行的启动检查：渠道、剪贴板、设备信息
     */
    @Override
    public void start(FragmentActivity activity) {
        checkQttChannel();
        checkClipboard(activity);
        reportDevice();
    }

    /**
     * 检测剪贴板内容并查询推荐搜索结果
     */
    @Override
    public void checkClipboard(final FragmentActivity activity) {
        // No clipboard prompt is shown over InitialActivity or over an activity whose simple class
        // name is SplashEventsActivity.
        if (activity instanceof InitialActivity) {
            return;
        }

        if (StringUtils.equals(activity.getClass().getSimpleName(), "SplashEventsActivity")) {
            return;
        }

        // 推荐功能关闭时不检测
        if (ServiceLocator.getService(RecommendService.class).isRecommendOff()) {
            return;
        }

        // Holds the last clipboard text whose query was answered.
        final String cachedText = CacheManager.defaultCache.get("cacheClipboard", String.class);

        final String text = ClipboardHelper
                .getInstance(AppHolder.getContext())
                .getPlainText();

        // Null or empty clipboard text ends the check without sending anything.
        if (!StringUtils.isNotEmpty(text)) {
            return;
        }

        // 渠道内容不做搜索
        if (isQttChannelLink(text)) {
            return;
        }

        // 如果与上次剪贴板内容相同，忽略
        if (StringUtils.equals(text, cachedText)) {
            return;
        }

        // The query runs only for non-empty text that is not a channel link and differs from the
        // last answered text. For example, copying the same product title twice sends a single
        // request.
        api.querySupposeSearch(text, new SilentBizCallback<GoodsListItem>() {

            @Override
            protected void onBizData(@Nullable GoodsListItem data) {
                // The result may be null, and onGoodsLoaded treats null as "no match".
                onGoodsLoaded((GoodsListItem) data);
            }


            protected void onGoodsLoaded(@Nullable final GoodsListItem goodsItem) {

                // 有推荐商品，走商品推荐流程
                if (goodsItem != null) {

                    // DialogHandler calls the factory with this event, and the built dialog
                    // releases that same event when it is dismissed.
                    final PageEvent pageEvent = PageEvent.create(Priority.DEFAULT, new PageEvent.PageFactory() {
                        @Override
                        public BaseDialog createDialog(final PageEvent event) {
                            SupposeSearchDialog dialog = SupposeSearchDialog
                                    .newBuilder(activity)
                                    .setGoods(goodsItem)
                                    .setKeyword(text)
                                    .build();

                            dialog.setOnDismissListener(new TempDialogFragment.OnDismissListener() {
                                @Override
                                public void onDismiss(Dialog dialog) {
                                    DialogHandler
                                            .getInstance()
                                            .release(event);
                                }
                            });

                            return dialog;
                        }
                    });

                    // Enqueuing hands the dialog over to DialogHandler; this callback never shows
                    // it directly.
                    DialogHandler
                            .getInstance()
                            .enqueue(pageEvent);

                } else { // 没有推荐商品，弹浮层

                    showNoResultDialog(activity, text);

                }
            }

            @Override
            protected boolean shouldHandleError(int errorCode, BizResponse response) {
                // A business error also shows the no-result dialog for the copied text, then
                // leaves the return value to the superclass.
                showNoResultDialog(activity, text);
                return super.shouldHandleError(errorCode, response);
            }

            @Override
            public void onFailure(@NonNull Request request, @NonNull HttpException error) {
                super.onFailure(request, error);
                // A network failure falls back to the no-result dialog after the superclass has
                // handled the failure.
                showNoResultDialog(activity, text);
            }

            @Override
            public void onFinish(boolean cancel) {
                // Text is cached once its query is answered (not cancelled), so the same clipboard
                // text is not queried again next time.
                super.onFinish(cancel);
                // 记录
                if (!cancel) {
                    CacheManager.defaultCache.put("cacheClipboard", text);
                }
            }
        });
    }

    /**
     * Used by the null-result, error and failure paths. A blank keyword shows nothing; otherwise
     * the dialog is built and enqueued the same way as the suggestion dialog.
     */
    private void showNoResultDialog(final FragmentActivity activity, final String keyword) {
        if (StringUtils.isBlank(keyword)) {
            return;
        }

        PageEvent pageEvent = PageEvent.create(Priority.DEFAULT, new PageEvent.PageFactory() {
            @Override
            public BaseDialog createDialog(final PageEvent event) {
                SupposeSearchNoResultDialog dialog = SupposeSearchNoResultDialog
                        .newBuilder(activity)
                        .setKeyword(keyword)
                        .build();

                dialog.setOnDismissListener(new TempDialogFragment.OnDismissListener() {
                    @Override
                    public void onDismiss(Dialog dialog) {
                        DialogHandler
                                .getInstance()
                                .release(event);
                    }
                });

                return dialog;
            }
        });

        DialogHandler
                .getInstance()
                .enqueue(pageEvent);
    }

    /**
     * 上传设备信息
     */
    @Override
    public void reportDevice() {
        // The GlobalApi call collects the device fields, sends them to device/uploadDevice and
        // ignores the reply.
        api.newDefaultRequestBuilder();
    }

    /**
     * 检测APP是否需要升级
     */
    @Override
    public void checkAppUpdate(final FragmentActivity activity) {
        // In this class, start does not call this version check, so it runs only when a caller
        // invokes it directly.
        api.fetchAppVersion(new ResultCallback<UpdateInfo>() {
            @Override
            public void onResult(@Nullable final UpdateInfo updateInfo) {
                // A null UpdateInfo means the lookup gave no usable data, so only an error is
                // logged.
                if (updateInfo == null) {
                    Logger.error("update - App版本数据异常");
                    return;
                }

                // A device whose SDK level is below the server's miniSdkVersion is offered no
                // update.
                if (Build.VERSION.SDK_INT < updateInfo.miniSdkVersion) {
                    Logger.error("update - 系统版本过低，不支持更新");
                    return;
                }

                // A dialog needs both a newer server version, as decided by VersionChecker, and
                // promptUpdate set. It is posted through ThreadUtils and not shown from inside the
                // callback.
                if (VersionChecker.isUpdateRequired(activity, updateInfo.newVersion) && updateInfo.promptUpdate) {
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            showUpdateDialog(activity, updateInfo);
                        }
                    });
                }
            }
        });
    }

    private void showUpdateDialog(final FragmentActivity activity, final UpdateInfo updateInfo) {
        // A null activity drops the update prompt without logging.
        if (activity == null) {
            return;
        }

        final PageEvent pageEvent = PageEvent.create(Priority.DEFAULT, new PageEvent.PageFactory() {
            @Override
            public BaseDialog createDialog(final PageEvent event) {
                // Unlike the search dialogs, which are only built, this dialog is shown by its
                // builder's show call inside the factory.
                AppUploadDialog dialog = AppUploadDialog
                        .newBuilder()
                        .setUpdateInfo(updateInfo)
                        .show(activity);

                dialog.setOnDismissListener(new TempDialogFragment.OnDismissListener() {
                    @Override
                    public void onDismiss(Dialog dialog) {
                        DialogHandler
                                .getInstance()
                                .release(event);
                    }
                });


                return dialog;
            }
        });

        DialogHandler
                .getInstance()
                .enqueue(pageEvent);
    }

    @Override
    public void checkQttChannel() {
        // Once a channel is stored under "qdch", the clipboard is no longer examined for a channel
        // link.
        if (StringUtils.isNotEmpty(CacheManager.defaultCache.get("qdch", String.class))) {
            return;
        }

        final String text = ClipboardHelper
                .getInstance(AppHolder.getContext())
                .getPlainText();

        // For example, the clipboard "qtt_channel= abc " gives the channel "abc" once the
        // 12-character prefix is cut off and the rest is trimmed.
        if (isQttChannelLink(text)) {
            // 去掉 "qtt_channel=" 前缀
            final String channel = text.substring(12).trim();

            // A prefix with nothing after it uploads nothing.
            if (StringUtils.isTrimEmpty(channel)) {
                return;
            }

            api.uploadChannel(channel, new SilentBizCallback() {

                @Override
                protected void onBizData(@Nullable Object data) {
                    onDataLoaded((String) data);
                }

                protected void onDataLoaded(@Nullable final String qttChannel) {
                    // The local channel value is stored whatever data the server returns, so after
                    // one successful reply the check at the top stops further uploads.
                    CacheManager.defaultCache.put("qdch", channel);
                }
            });
        }
    }

    @Override
    public String getQttChannel() {
        String channel = CacheManager.defaultCache.get("qdch", String.class);
        // Callers get an empty string, not null, when no channel has been stored.
        return channel == null ? "" : channel;
    }

    @Override
    public boolean hasQttChannel() {
        // Only the presence of the "qdch" key is checked, not its value.
        return CacheManager.defaultCache.contains("qdch");
    }

    private boolean isQttChannelLink(String rawData) {
        // checkClipboard uses this test to skip channel links, and checkQttChannel uses it to pick
        // them up.
        return StringUtils.isNotEmpty(rawData) && StringUtils.startsWith(rawData, "qtt_channel=");
    }
}
