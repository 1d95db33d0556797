/*
 * On the main thread, initializes push through PushManager and then registers the Xiaomi, Meizu
 * and Huawei push channels. Release credentials are read from string resources by default and
 * replaced by the dev set when AppHolder reports a debug build.
 */
package com.torvalor.module.base.umeng.push;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.torvalor.module.base.R;
import com.torvalor.module.base.app.AppHolder;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

@AutoBowArrow(target = "on_main_thread")
public class UPushInit implements IAutoBowArrow {

    @Override
    public void shoot() {
        PushManager.getInstance().initPush();
        String miAppId = AppHolder.getString(R.string.mi_app_id_release);
        String miAppKey = AppHolder.getString(R.string.mi_app_key_release);
        String mzAppId = AppHolder.getString(R.string.mz_app_id_release);
        String mzAppKey = AppHolder.getString(R.string.mz_app_key_release);
        if (AppHolder.isDebug()) {
            miAppId = AppHolder.getString(R.string.mi_app_id_dev);
            miAppKey = AppHolder.getString(R.string.mi_app_key_dev);
            mzAppId = AppHolder.getString(R.string.mz_app_id_dev);
            mzAppKey = AppHolder.getString(R.string.mz_app_key_dev);
        }
        // Registration runs after initPush; Huawei takes only the context, since no credentials
        // are read for it here.
        MiPushRegistar.register(AppHolder.getContext(), miAppId, miAppKey);
        MeizuRegister.register(AppHolder.getContext(), mzAppId, mzAppKey);
        HuaWeiRegister.register(AppHolder.getContext());
    }
}
