/*
 * One agreement entry: a display name and a link, mapped by fastjson from matching JSON keys.
 */
package com.torvalor.module.mine.agreement;

import com.alibaba.fastjson.annotation.JSONField;

public class AgreementItem {

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "link")
    public String link;
}
