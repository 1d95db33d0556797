/*
 * When the auto-inject framework calls shoot for the "registerMis" target, this class registers
 * CollectionCancelServiceImpl with ServiceLocator as the implementation of
 * CollectionCancelService.
 */
package com.torvalor.module.collection.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.renvonia.common.mis.ServiceLocator;
import com.torvalor.module.collection.CollectionCancelService;
import com.torvalor.module.collection.CollectionCancelServiceImpl;

@AutoBowArrow(
        target = "registerMis"
)
public class MisAutoBowArrow implements IAutoBowArrow {
    @Override
    public void shoot() {
        ServiceLocator.register(CollectionCancelService.class, CollectionCancelServiceImpl.class);
    }
}
