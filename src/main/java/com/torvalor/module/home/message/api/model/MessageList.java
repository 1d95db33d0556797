/*
 * Holds one page of the message list as parsed by fastjson: the items under the JSON key "list"
 * and the "hasNext" flag.
 */
package com.torvalor.module.home.message.api.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * 消息列表
 */
public class MessageList {
  @JSONField(name = "list")
  public ArrayList<MessageListItem> list;
  @JSONField(name = "hasNext")
  public boolean hasNext;

  /**
   * Each item carries the same fields as MessageDetail, plus a read flag taken from the JSON key
   * "read".
   */
  public class MessageListItem {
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
    /**
     * 是否已读
     */
    @JSONField(name = "read")
    public boolean read;
  }
}
