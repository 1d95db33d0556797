/*
 * Binds AccountService to AccountServiceImpl in ServiceLocator when the auto-inject target
 * "registerMis" calls shoot. After that, ServiceLocator.get(AccountService.class) resolves here.
 */
package com.torvalor.module.account.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.renvonia.common.mis.ServiceLocator;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.account.AccountServiceImpl;

@AutoBowArrow(target = "registerMis")
public class MisAutoBowArrow implements IAutoBowArrow {

    @Override
    public void shoot() {
        ServiceLocator.register(AccountService.class, AccountServiceImpl.class);
    }
}
