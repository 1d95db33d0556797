/*
 * Wraps the message endpoints. Each method appends a path to AppConfig.appBaseUrl and hands the
 * parsed result to the caller's BizCallback through the inherited HttpRequests helpers. The list,
 * detail and unread-count calls build their parameters with createParams, add their own keys, and
 * use getWithParamsAndType. markRead uses the plain get instead.
 */
package com.torvalor.module.home.message.api;

import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.HttpRequests;
import com.torvalor.module.base.constant.AppConfig;
import com.torvalor.module.home.message.api.model.MessageDetail;
import com.torvalor.module.home.message.api.model.MessageList;
import com.torvalor.module.home.message.api.model.UnreadAmount;

import java.util.Map;

/**
 * 消息
 */
public class MessageApi extends HttpRequests {

  /**
   * 加载消息列表
   */
  public void loadList(int page, BizCallback<MessageList> callback) {
    String url = AppConfig.appBaseUrl + "msg/list";
    Map<String, Object> params = createParams();
    params.put("page", page);
    getWithParamsAndType(url, params, callback, 1);
  }

  /**
   * 加载消息详情
   */
  public void loadDetail(String msgId, BizCallback<MessageDetail> callback) {
    String url = AppConfig.appBaseUrl + "msg/detail";
    Map<String, Object> params = createParams();
    params.put("msgId", msgId);
    getWithParamsAndType(url, params, callback, 1);
  }

  /**
   * 标记消息均已读
   */
  public void markRead(BizCallback<String> callback) {
    // Sends no createParams map and no message id, unlike the other three calls.
    String url = AppConfig.appBaseUrl + "msg/read";
    get(url, callback);
  }

  /**
   * 加载未读消息数量
   */
  public void loadUnreadAmount(BizCallback<UnreadAmount> callback) {
    String url = AppConfig.appBaseUrl + "msg/unreadAmount";
    getWithParamsAndType(url, createParams(), callback, 1);
  }
}
