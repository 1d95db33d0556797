/*
 * Describes one tab parsed from JSON: its title, whether it requires login, selected and normal
 * icons held as untyped objects, and its fragment.
 */
package com.torvalor.module.home.tab.model2;

import android.support.v4.app.Fragment;

import com.alibaba.fastjson.annotation.JSONField;

public class TabConfig {

    @JSONField(name = "tabName")
    public String tabName;

    @JSONField(name = "needLogin")
    public boolean needLogin;

    @JSONField(name = "selectedTabIcon")
    public Object selectedTabIcon;

    @JSONField(name = "normalTabIcon")
    public Object normalTabIcon;

    @JSONField(name = "fragment")
    public Fragment fragment;
}
