/*
 * Sets up Umeng push through one shared instance and offers alias binding on top of it. initPush
 * configures the PushAgent and installs a click handler. That handler offers each click to
 * NotificationClickRouter first and falls back to the SDK default when the router returns false.
 * initPush then registers the device on a background thread. A successful registration binds the
 * device id as an alias of type pushDeviceToken through AliasHelper, which loops back into this
 * instance. Alias calls need initPush to have run first, because until then pushAgent is null and
 * they only log an error.
 */
package com.torvalor.module.base.umeng.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UTrack;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.entity.UMessage;
import com.syvilor.common.util.DeviceUtils;
import com.syvilor.common.util.Logger;
import com.syvilor.common.util.StringUtils;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.umeng.push.callback.AliasCallback;
import com.torvalor.module.base.umeng.push.callback.NotificationClickRouter;
import com.torvalor.module.base.umeng.push.alias.AliasHelper;
import com.torvalor.module.base.umeng.push.config.PushConfig;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

/**
 * 推送统一处理，所有推送产品都在这里注册
 */
public class PushManager {

    private static final String TAG = "【PUSH】";
    private static PushManager instance;
    /**
     * Null until initPush runs. Each later initPush call sets it again and reinstalls the click
     * handler.
     */
    private PushAgent pushAgent;

    /**
     * Creates the shared instance lazily, using a double check around the class lock.
     */
    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }


    private PushManager() {
    }

    public void initPush() {
        pushAgent = PushAgent.getInstance(AppHolder.getContext());
        pushAgent.setResourcePackageName("com.zennevo.torvalor");
        pushAgent.setNotificationPlaySound(1);
        pushAgent.setDisplayNotificationNumber(3);
        final NotificationClickRouter router = new NotificationClickRouter();
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage uMessage) {
                Logger.debug(TAG + "launchApp");
                // Offline is false because this handler runs inside the live app. handleLaunchApp
                // then returns false, so the SDK's own launch behaviour runs.
                if (!router.handleLaunchApp(context, false)) {
                    super.launchApp(context, uMessage);
                }
            }

            @Override
            public void openUrl(Context context, UMessage uMessage) {
                // A null message becomes an empty url instead of failing. The router handles every
                // url itself and returns true, so super.openUrl is never reached from here.
                String url = uMessage == null ? "" : uMessage.url;
                Logger.debug(TAG + "openUrl:%s", url);
                if (!router.handleOpenUrl(context, false, url)) {
                    super.openUrl(context, uMessage);
                }
            }

            @Override
            public void openActivity(Context context, UMessage uMessage) {
                String activity = uMessage == null ? "" : uMessage.activity;
                Logger.debug(TAG + "openActivity:%s", activity);
                // The router returns false for live activity clicks, and it does the same for
                // custom actions. In both cases the SDK default opens what the message names.
                if (!router.handleOpenActivity(context, false, activity)) {
                    super.openActivity(context, uMessage);
                }
            }

            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                String custom = uMessage == null ? "" : uMessage.custom;
                Logger.debug(TAG + "dealWithCustomAction:%s", custom);
                if (!router.handleCustomAction(context, false, custom)) {
                    super.dealWithCustomAction(context, uMessage);
                }
            }
        });
        // Returns before registration finishes, because the register call and the vendor channel
        // setup both run on a separate thread.
        registerDevice();
    }

    private void registerDevice() {
        //注册推送服务
        new Thread(new Runnable() {
            @Override
            public void run() {
                // On success the alias is bound even when the token is empty; an empty token only
                // skips the log line.
                pushAgent.register(new IUmengRegisterCallback() {

                    @Override
                    public void onSuccess(final String deviceToken) {
                        if (!TextUtils.isEmpty(deviceToken)) {
                            Logger.debug(TAG + "注册成功-->deviceToken:" + deviceToken);
                        }
                        // The device id, not the token, becomes the alias value. AliasHelper
                        // forwards to setAliasWithCallback, which by now sees a non-null
                        // pushAgent.
                        String imei = DeviceUtils.getDeviceId(AppHolder.getContext());
                        String type = "pushDeviceToken";
                        AliasHelper.setAlias(imei, type);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        Logger.debug(TAG + "注册失败-->code:%s,msg:%s", code, msg);
                    }
                });
                // Vendor channels are registered on the same thread right after the register call
                // is issued, without waiting for its callback.
                registerVendorChannels();
            }
        }).start();

    }

    /**
     * Xiaomi and OPPO take credentials from PushConfig; Huawei and vivo take only the application
     * or context.
     */
    private void registerVendorChannels() {
        //小米通道
        MiPushRegistar.register(AppHolder.getApplication(), PushConfig.getInstance().getXiaomiAppId(),
                PushConfig.getInstance().getXiaomiAppKey());
        //华为通道
        HuaWeiRegister.register(AppHolder.getApplication());

        OppoRegister.register(AppHolder.getContext(), PushConfig.getInstance().getOppoAppKey(),
                PushConfig.getInstance().getOppoAppSecret());

        //vivo通道
        VivoRegister.register(AppHolder.getContext());
    }


    /**
     * Reads a manifest meta-data value as a string. If the value is missing or empty, the key is
     * read again as a double and turned into text, so a missing key gives "0.0". Any exception,
     * such as a null meta-data bundle, returns an empty string.
     */
    private String getMetaData(String key) {
        try {
            Context mContext = AppHolder.getContext();
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            String value = appInfo.metaData.getString(key);
            if (StringUtils.isEmpty(value)) {
                value = "" + appInfo.metaData.getDouble(key);
            }
            return value;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 绑定用户。
     */
    public void setAlias(String alias, String type) {
        setAliasWithCallback(alias, type, null);
    }

    /**
     * 绑定用户。
     */
    public void setAliasWithCallback(final String alias, final String type, final AliasCallback callback) {

        // Without initPush there is no agent, so the bind is dropped, the callback is never
        // invoked, and only an error is logged.
        if (pushAgent == null) {
            Logger.error("【PUSH】setPushAlia： result=%s type=%s %s", false, type, "未初始化");
            return;
        }

        pushAgent.setAlias(alias, type, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                if (callback != null) {
                    callback.onResult(isSuccess);
                }
                Logger.debug("【PUSH】setPushAlia： result=%s type=%s %s", isSuccess, type, message);
            }
        });
    }

    /**
     * 删除用户。
     */
    public void deleteAlias(String alias, String type) {
        deleteAliasWithCallback(alias, type, null);
    }

    /**
     * 删除用户。
     */
    public void deleteAliasWithCallback(final String alias, final String type, final AliasCallback callback) {
        // Same guard as binding: the unbind is skipped and the callback never hears back.
        if (pushAgent == null) {
            Logger.error("【PUSH】deletePushAlia： result=%s type=%s %s", false, type, "未初始化");
            return;
        }

        pushAgent.deleteAlias(alias, type, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                if (callback != null) {
                    callback.onResult(isSuccess);
                }
                Logger.debug("【PUSH】deletePushAlia： result=%s type=%s %s", isSuccess, type, message);
            }
        });
    }


}
