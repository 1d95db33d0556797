/*
 * Maps a JS bridge call, given as a tag plus a method, to the module and method names used on the
 * native side. Both lookups join the tag and method with no separator and compare the result with
 * JsBridgeNames. Any combination not listed leaves the method, and the module (the tag),
 * unchanged.
 */
package com.torvalor.common.base.web.bridge;

public class JsActionMapper {
    public static String toMethod(String tag, String method) {

        // Example: tag "controller" and method "jumpNextPage" form "controllerjumpNextPage", which
        // becomes method "go". A null tag is joined as the text "null" and matches nothing.
        switch (tag + method) {
            case JsBridgeNames.jumpNextPage:
            case JsBridgeNames.jumpNativePage:
                method = "go";
                break;
            case JsBridgeNames.cacheSave:
                method = "save";
                break;
            case JsBridgeNames.cacheGet:
                method = "load";
                break;
            case JsBridgeNames.pickPhotos:
                method = "pickPhotos";
                break;
            case JsBridgeNames.notificationConfirm:
                method ="alert";
                break;
            default:
                break;
        }
        return method;
    }

    public static String toModule(String tag, String method) {
        String module = tag;

        switch (tag + method) {
            case JsBridgeNames.controllerBack:
            case JsBridgeNames.backListen:
            case JsBridgeNames.isShowTitleBar:
                module = "webview";
                break;

            case JsBridgeNames.jumpNextPage:
            // Only the module changes for this name; toMethod has no case for it, so the method
            // stays as passed.
            case JsBridgeNames.jumpAndClosePage:
            case JsBridgeNames.jumpNativePage:
                module = "navigation";
                break;

            case JsBridgeNames.cacheSave:
            case JsBridgeNames.cacheGet:
                module = "storage";
                break;
            case JsBridgeNames.pickPhotos:
            case JsBridgeNames.notificationAlert:
            case JsBridgeNames.notificationToast:
            case JsBridgeNames.showLoading:
            case JsBridgeNames.hideLoading:
            // This name is routed to "tools", and toMethod renames it to "alert".
            case JsBridgeNames.notificationConfirm:
                module = "tools";
                break;
            default:
                break;
        }
        return module;
    }
}
