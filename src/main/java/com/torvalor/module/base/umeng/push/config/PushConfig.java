package com.torvalor.module.base.umeng.push.config;

import com.torvalor.module.base.R;
import com.torvalor.module.base.app.AppHolder;

/**
 * The vendor push channels' keys, from the string resources; debug builds use the dev keys.
 */
public class PushConfig {

    private static PushConfig instance;

    public static synchronized PushConfig getInstance() {
        if (instance == null) {
            instance = new PushConfig();
        }
        return instance;
    }

    public String getXiaomiAppId() {
        return AppHolder.getString(AppHolder.isDebug() ? R.string.mi_app_id_dev : R.string.mi_app_id_release);
    }

    public String getXiaomiAppKey() {
        return AppHolder.getString(AppHolder.isDebug() ? R.string.mi_app_key_dev : R.string.mi_app_key_release);
    }

    public String getOppoAppKey() {
        return AppHolder.getString(R.string.oppo_app_key);
    }

    public String getOppoAppSecret() {
        return AppHolder.getString(R.string.oppo_app_secret);
    }
}
