/*
 * A JSON list of named items with codes plus the index of the selected one, starting as an empty
 * list with index 0.
 */
package com.torvalor.module.base.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class ItemListConfig {
    @JSONField(name = "items")
    public ArrayList<ItemOption> items = new ArrayList<>();

    @JSONField(name = "selected")
    public int selected = 0;

    /**
     * One item shown by name and identified by code.
     */
    public static class ItemOption {
        @JSONField(name = "name")
        public String name;

        @JSONField(name = "code")
        public String code;
    }

    /**
     * Carries only a code and is built through its one-argument constructor.
     */
    public static class ItemCode {
        @JSONField(name = "code")
        public String code;

        public ItemCode(String code) {
            this.code = code;
        }
    }
}
