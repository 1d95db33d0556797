/*
 * Initializes the GDTAction library with the application context from AppHolder and two fixed
 * string arguments each time shoot() runs, under the onApplicationCreate target.
 */
package com.torvalor.module.base.gdt.init;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.qq.gdt.action.GDTAction;
import com.torvalor.module.base.app.AppHolder;

@AutoBowArrow(target = "onApplicationCreate")
public class GDTActionInit implements IAutoBowArrow {

    @Override
    public void shoot() {
        GDTAction.init(AppHolder.getContext(), "YOUR_USER_ACTION_SET_ID", "YOUR_APP_SECRET_KEY");
    }
}
