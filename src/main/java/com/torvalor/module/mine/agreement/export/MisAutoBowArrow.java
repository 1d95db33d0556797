/*
 * When the auto-inject hook named registerMis fires, shoot registers AgreementServiceImpl as a
 * class under the AgreementService interface with ServiceLocator, so other modules can look up the
 * agreement service by its interface.
 */
package com.torvalor.module.mine.agreement.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.renvonia.common.mis.ServiceLocator;
import com.torvalor.module.mine.agreement.AgreementService;
import com.torvalor.module.mine.agreement.AgreementServiceImpl;

@AutoBowArrow(target = "registerMis")
public class MisAutoBowArrow implements IAutoBowArrow {
    @Override
    public void shoot() {
        ServiceLocator.register(AgreementService.class, AgreementServiceImpl.class);
    }
}
