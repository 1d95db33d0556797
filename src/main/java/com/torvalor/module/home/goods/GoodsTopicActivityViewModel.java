/*
 * Holds the activity id and category flag under the keys activityID and category, which
 * GoodsTopicActivity forwards to GoodsTopicFragment; it loads no data of its own.
 */
package com.torvalor.module.home.goods;

import com.syvilor.common.pattern.inject.InjectParam;
import com.syvilor.common.pattern.inject.SaveInstance;
import com.torvalor.module.base.page.BizViewModel;

public class GoodsTopicActivityViewModel extends BizViewModel {

    @InjectParam("activityID")
    @SaveInstance("activityID")
    String activityId;

    @InjectParam("category")
    @SaveInstance("category")
    boolean category;

    @Override
    protected void loadData() {

    }

    @Override
    public void onCreate() {

    }
}
