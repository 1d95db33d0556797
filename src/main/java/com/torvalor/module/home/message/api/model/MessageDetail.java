package com.torvalor.module.home.message.api.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 消息详情
 */
public class MessageDetail {
  /**
   * 消息ID
   */
  @JSONField(name = "id")
  public String msgId;
  /**
   * 日期
   */
  @JSONField(name = "date")
  public String date;
  /**
   * 标题
   */
  @JSONField(name = "title")
  public String title;
  /**
   * 内容
   */
  @JSONField(name = "content")
  public String content;
}
