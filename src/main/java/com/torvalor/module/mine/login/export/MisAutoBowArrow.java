package com.torvalor.module.mine.login.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.renvonia.common.mis.ServiceLocator;
import com.torvalor.module.mine.login.LoginService;
import com.torvalor.module.mine.login.LoginServiceImpl;

/**
 * Bound to the "registerMis" target. Registers LoginServiceImpl under LoginService so
 * ServiceLocator lookups for that interface resolve.
 */
@AutoBowArrow(target = "registerMis")
public class MisAutoBowArrow implements IAutoBowArrow {
    @Override
    public void shoot() {
        ServiceLocator.register(LoginService.class, LoginServiceImpl.class);
    }
}
