/*
 * Maps the hot words JSON through fastjson; the list field fills items, each entry holding a name
 * and its link.
 */
package com.torvalor.module.home.search.api.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class HotWordsResult {

    public static class HotWord {
        @JSONField(name = "name")
        public String name;

        @JSONField(name = "link")
        public String link;
    }

    @JSONField(name = "list")
    public List<HotWord> items;
}
