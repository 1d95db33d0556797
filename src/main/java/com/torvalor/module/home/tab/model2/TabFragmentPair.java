/*
 * Pairs a TabLayout tab with a fragment, both set together through the constructor; the JSON names
 * mirror the field names.
 */
package com.torvalor.module.home.tab.model2;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.annotation.JSONField;

public class TabFragmentPair {
    @JSONField(name = "tab")
    public TabLayout.Tab tab;

    @JSONField(name = "fragment")
    public Fragment fragment;

    public TabFragmentPair(TabLayout.Tab tab, Fragment fragment) {
        this.tab = tab;
        this.fragment = fragment;
    }
}
