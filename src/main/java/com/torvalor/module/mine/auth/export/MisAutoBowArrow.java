/*
 * When the registerMis hook fires, shoot registers the AliAuthManager singleton itself, not a
 * class, as the AuthService implementation, so ServiceLocator holds that one instance for
 * AuthService.
 */
package com.torvalor.module.mine.auth.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.renvonia.common.mis.ServiceLocator;
import com.torvalor.module.mine.auth.AliAuthManager;
import com.torvalor.module.mine.auth.AuthService;

@AutoBowArrow(target = "registerMis")
public class MisAutoBowArrow implements IAutoBowArrow {
    @Override
    public void shoot() {
        ServiceLocator.register(AuthService.class, AliAuthManager.getInstance());
    }
}
