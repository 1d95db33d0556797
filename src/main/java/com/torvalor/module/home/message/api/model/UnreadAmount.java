/*
 * Carries the unread message count, read from the JSON key "amount".
 */
package com.torvalor.module.home.message.api.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 未读消息
 */
public class UnreadAmount {
  @JSONField(name = "amount")
  public int amount;
}
