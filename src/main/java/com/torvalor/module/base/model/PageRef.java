/*
 * Points to a page by url and page name, with an index defaulting to 0.
 */
package com.torvalor.module.base.model;

import com.alibaba.fastjson.annotation.JSONField;

public class PageRef {
    @JSONField(name = "url")
    public String url;

    @JSONField(name = "page")
    public String page;

    @JSONField(name = "index")
    public int index = 0;
}
