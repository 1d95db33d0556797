/*
 * Registers GoodsRouterIndex with Router when the auto-inject hook calls shoot, grouped under the
 * addRouterIndex target.
 */
package com.torvalor.module.home.goods.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.renvonia.common.router.Router;
import com.torvalor.module.home.goods.router.GoodsRouterIndex;

@AutoBowArrow(target = "addRouterIndex")
public class RouterAutoBowArrow implements IAutoBowArrow {

    @Override
    public void shoot() {
        Router.addRouterIndex(GoodsRouterIndex.class);
    }
}
