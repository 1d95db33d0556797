package com.torvalor.module.base.umeng.push;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.torvalor.module.base.R;
import com.torvalor.module.base.app.AppHelper;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

@AutoBowArrow(target = "on_main_thread")
public class UPushInit implements IAutoBowArrow {

    @Override
    public void shoot() {
        // The vendor channels below register after the common push setup.
        PushInitializer pushInitializer = new PushInitializer();
        pushInitializer.init();
        String miAppId = AppHelper.getString(R.string.mi_app_id_release);
        String miAppKey = AppHelper.getString(R.string.mi_app_key_release);
        String mzAppId = AppHelper.getString(R.string.mz_app_id_release);
        String mzAppKey = AppHelper.getString(R.string.mz_app_key_release);
        // Release credentials are the default. Debug builds replace all four with the dev ones.
        if (AppHelper.isDebug()) {
            miAppId = AppHelper.getString(R.string.mi_app_id_dev);
            miAppKey = AppHelper.getString(R.string.mi_app_key_dev);
            mzAppId = AppHelper.getString(R.string.mz_app_id_dev);
            mzAppKey = AppHelper.getString(R.string.mz_app_key_dev);
        }
        MiPushRegistar.register(AppHelper.getContext(), miAppId, miAppKey);
        MeizuRegister.register(AppHelper.getContext(), mzAppId, mzAppKey);
        // Huawei registration takes no app id or key here.
        HuaWeiRegister.register(AppHelper.getContext());
    }
}
