/*
 * Maps the suggestion JSON through fastjson, binding its list field to plain word strings.
 */
package com.torvalor.module.home.search.api.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SuggestResult {
    @JSONField(name = "list")
    public List<String> words;
}
