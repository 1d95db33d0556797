/*
 * Holds the JSON "pullRefresh" switch, false when the key is absent.
 */
package com.torvalor.module.base.model;

import com.alibaba.fastjson.annotation.JSONField;

/*
   随时重新开启与关闭下拉刷新功能
 */
public class PullRefreshConfig {
    @JSONField(name = "pullRefresh")
    public boolean pullRefresh = false;
}
