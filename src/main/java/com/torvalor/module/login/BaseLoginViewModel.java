/*
 * Shared final login step for login view models. It checks the returned user, records a
 * registration for new users, saves the user, and then notifies the rest of the app. Subclasses
 * call onLoginResult with one of the two register type constants to tag how the user signed in.
 */
package com.torvalor.module.login;

import android.app.Activity;
import android.os.Bundle;

import com.renvonia.common.base.viewstate.ActivityResultState;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.event.EventBusHelper;
import com.torvalor.module.account.UserInfo;
import com.torvalor.module.account.UserInfoProvider;
import com.torvalor.module.base.page.BizViewModel;
import com.torvalor.module.base.umeng.buried.BuriedPointTracker;
import com.torvalor.module.global.GlobalService;
import com.torvalor.module.login.api.LoginService;

public class BaseLoginViewModel extends BizViewModel {
    protected final String phoneRegisterType = "register_phone";
    protected final String taobaoRegisterType = "register_taobao";

    /**
     * One LoginService per view model, reachable from subclasses in this package.
     */
    LoginService loginService = new LoginService();


    @Override
    protected void onInit() {

    }

    @Override
    public void onCreate() {

    }

    /**
     * 登录结果处理
     */
    protected void onLoginResult(UserInfo userInfo, String registerType) {

        if (userInfo == null) {
            viewState.showToast("登录失败,请稍后重试！");
            return;
        }

        // Registration is tracked before saving, so it is recorded even if saving then fails.
        if (userInfo.newUserFlag) {          // 新用户
            BuriedPointTracker.onRegister(userInfo.userId, userInfo.phone, registerType);
        }

        // The success path runs in this order: toast, login event broadcast, then an activity
        // result carrying the user under key "userInfo", then a global service refresh. A failed
        // save shows the same failure toast as a null user.
        if (ServiceLocator.get(UserInfoProvider.class).saveUserInfo(userInfo)) {
            viewState.showToast("登录成功");
            EventBusHelper.post("event_login_succ");

            Bundle bundle = new Bundle();
            bundle.putSerializable("userInfo", userInfo);
            viewState.sendState(new ActivityResultState(Activity.RESULT_OK, bundle));

            ServiceLocator.get(GlobalService.class).refresh();
        } else {
            viewState.showToast("登录失败,请稍后重试！");
        }
    }
}
