/*
 * Lists the bridge names, each written as a tag joined directly to a method. JsActionMapper
 * matches these names exactly and case-sensitively against tag+method.
 */
package com.torvalor.common.base.web.bridge;

/**
 * js调用本地的方法列表
 */
public interface JsBridgeNames {
    String jumpNextPage = "controllerjumpNextPage"; //跳转操作
    String cacheSave = "cachesave";//缓存操作
    String cacheGet = "cacheget";
    String controllerBack = "controllerback";//页面控制
    String jumpAndClosePage = "controllerjumpAndClosePage";//跳转之后，关闭当前页面
    String jumpNativePage = "controllerjumpNativePage";//从H5跳转到native
    String notificationAlert = "notificationalert";//提示（alert）
    String notificationToast = "notificationtoast";//提示（toast）
    String showLoading = "controllershowLoading";
    String hideLoading = "controllerhideLoading";
    String pickPhotos = "photopickphotoes";
    String backListen = "controllerbackListen";//添加返回事件监听
    String isShowTitleBar = "controllerisShowTitleBar";
    String notificationConfirm = "notificationconfirm";
}
