/*
 * Initialises the sharing SDK with the app key, then registers WeChat and QQ Zone credentials and
 * the file-provider authorities those platforms use; shoot is the entry point the annotation's
 * auto-inject mechanism calls.
 */
package com.torvalor.module.base.umeng.share.init;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.umeng.UMengKeys;
import com.torvalor.module.base.umeng.share.WeChatConfig;

/**
 * description:初始化分享
 */
@AutoBowArrow(target = "AFTER_UMENG_INIT")
public class ShareInit implements IAutoBowArrow {

    @Override
    public void shoot() {
        UMShareAPI.init(AppHolder.getContext(), UMengKeys.getAppKey());

        PlatformConfig.setWeixin(WeChatConfig.getAppId(), WeChatConfig.getAppSecret());
        // The authority is the package name plus a fixed suffix, e.g. com.example.app becomes
        // com.example.app.umengprovider, and QQ below uses the same value.
        PlatformConfig.setWXFileProvider(AppHolder.getContext().getPackageName()+".umengprovider");

        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setQQFileProvider(AppHolder.getContext().getPackageName() + ".umengprovider");

    }
}
