/*
 * On shoot(), under the on_background_thread target, creates a GlobalApi and calls
 * newDefaultRequestBuilder; the returned builder is not kept.
 */
package com.torvalor.module.base.initial;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.torvalor.module.global.api.GlobalApi;

@AutoBowArrow(target = "on_background_thread")
public class AppDefaultInfoInitial implements IAutoBowArrow {

    @Override
    public void shoot() {
        new GlobalApi().newDefaultRequestBuilder();
    }
}
