/*
 * Boots the app through Tinker's TinkerApplication with every Tinker feature enabled, and hands
 * application logic to the delegate class named by string.
 */
package com.zennevo.torvalor.base;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class BaseApplication extends TinkerApplication {

    public BaseApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.torvalor.module.base.app.BaseApplicationLike", "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
