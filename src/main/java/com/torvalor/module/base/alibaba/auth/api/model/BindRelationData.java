/*
 * Response body of publisher creation; fastjson maps the JSON keys specialID and relationID onto
 * these camel-case fields.
 */
package com.torvalor.module.base.alibaba.auth.api.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 创建渠道成功数据
 */

public class BindRelationData {

    @JSONField(name = "specialID")
    public String specialId;

    @JSONField(name = "relationID")
    public String relationId;
}
