package com.torvalor.module.base.net.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.http.interceptor.provider.InterceptorProvider;
import com.torvalor.module.base.net.ServerInterceptorProvider;

/**
 * Runs during the registerMis injection step, before HttpInitializer asks for the interceptor.
 */
@AutoBowArrow(target = "registerMis")
public class MisAutoBowArrow implements IAutoBowArrow {

    @Override
    public void shoot() {
        ServiceLocator.register(InterceptorProvider.class, ServerInterceptorProvider.class);
    }
}
