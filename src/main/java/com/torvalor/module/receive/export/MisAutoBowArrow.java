package com.torvalor.module.receive.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.renvonia.common.mis.ServiceLocator;
import com.torvalor.module.receive.RebateStore;
import com.torvalor.module.receive.RebateStoreImpl;

/**
 * mis服务提供
 */
@AutoBowArrow(target = "registerMis")
public class MisAutoBowArrow implements IAutoBowArrow {
    @Override
    public void shoot() {
        // ServiceLocator lookups of RebateStore get RebateStoreImpl, the claimed-coupon cache.
        ServiceLocator.register(RebateStore.class, RebateStoreImpl.class);
    }
}
