/*
 * Describes one share target: its label, icon, Umeng platform, the app that must be installed for
 * it, its key and a share type. Static factories build the six known targets. fromKey maps a key
 * string to a new item, and two list builders give the default grid with and without the Taokl
 * item. ShareDialog fills its grid from these lists, and ShareHelper branches on the key and the
 * media.
 */
package com.torvalor.module.base.umeng.share;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.torvalor.module.base.R;
import com.torvalor.module.base.umeng.share.model.ShareApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享模型
 */
public class ShareItem {

    /**
     * These keys are the values a ShareRequest lists in platforms and also the shareChannel value
     * added to shared URLs.
     */
    public static final String KEY_WX_SESSION = "ShareT_WxSession";
    public static final String KEY_WX_TIMELINE = "ShareT_WxTimeline";
    public static final String KEY_QQ = "ShareT_QQ";
    public static final String KEY_QZONE = "ShareT_QZone";
    public static final String KEY_COPY_LINK = "ShareT_CopyLink";
    public static final String KEY_TAOKL = "ShareT_Taokl";

    /**
     * Share types; create without a type uses TYPE_WEB.
     */
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_IMAGE = "image";


    public static final String TYPE_WEB = "web";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_MUSIC = "music";

    private String title;//分享平台名称
    private int iconRes;//分享平台图标资源
    /**
     * When null, ShareHelper.shareItem skips the install check.
     */
    private ShareApp app;//分享平台的app，用于在分享前做默认判断和处理
    /**
     * Null for copy link and Taokl, so ShareHelper never runs an action for them.
     */
    private SHARE_MEDIA media;//友盟分享平台
    private String key;//标识这个分享点击的唯一key
    private String type;//分享类型

    public ShareItem() {
    }

    public ShareItem(String title, int iconRes, SHARE_MEDIA media, ShareApp app, String key, String type) {
        this.title = title;
        this.iconRes = iconRes;
        this.app = app;
        this.media = media;
        this.key = key;
        this.type = type;
    }

    public static ShareItem create(String title, int iconRes, SHARE_MEDIA media, ShareApp app, String key) {
        return create(title, iconRes, media, app, key, TYPE_WEB);
    }

    public static ShareItem create(String title, int iconRes, SHARE_MEDIA media, ShareApp app, String key, String type) {
        return new ShareItem(title, iconRes, media, app, key, type);
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public ShareApp getApp() {
        return app;
    }

    public void setApp(ShareApp app) {
        this.app = app;
    }

    public SHARE_MEDIA getMedia() {
        return media;
    }

    public void setMedia(SHARE_MEDIA media) {
        this.media = media;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * 根据字符串类型获取ShareItem
     */
    public static ShareItem fromKey(String platform) {
        // Returns a new item for each known key and null for any other; a null key makes the
        // string switch throw NullPointerException.
        switch (platform) {
            case KEY_WX_SESSION:
                return wxSessionItem();
            case KEY_WX_TIMELINE:
                return wxTimelineItem();
            case KEY_QQ:
                return qqItem();
            case KEY_QZONE:
                return qzoneItem();
            case KEY_COPY_LINK:
                return copyLinkItem();
            case KEY_TAOKL:
                return taoklItem();
            default:
                return null;
        }
    }


    /**
     * Returns a new mutable list in grid order: WeChat session, WeChat timeline, QQ, QZone, copy
     * link.
     */
    public static List<ShareItem> getDefaultItems() {
        List<ShareItem> items = new ArrayList<>();
        items.add(wxSessionItem());
        items.add(wxTimelineItem());
        items.add(qqItem());
        items.add(qzoneItem());
        items.add(copyLinkItem());
        return items;
    }

    public static List<ShareItem> getDefaultItemsWithTaokl() {
        List<ShareItem> items = getDefaultItems();
        // Inserted at index 0, so the Taokl item comes first among six.
        items.add(0, taoklItem());
        return items;
    }

    /**
     * The WeChat session and timeline items both require the WeChat app; the QQ and QZone items
     * both require QQ.
     */
    public static ShareItem wxSessionItem() {
        return create("微信好友", R.drawable.ic_socialize_wx,
                SHARE_MEDIA.WEIXIN, ShareApp.wechat, KEY_WX_SESSION);
    }

    public static ShareItem wxTimelineItem() {
        return create("朋友圈", R.drawable.ic_socialize_wxcircle,
                SHARE_MEDIA.WEIXIN_CIRCLE, ShareApp.wechat, KEY_WX_TIMELINE);
    }

    public static ShareItem qqItem() {
        return create("QQ", R.drawable.ic_share_qq_friend,
                SHARE_MEDIA.QQ, ShareApp.qq, KEY_QQ);
    }

    public static ShareItem qzoneItem() {
        return create("QQ空间", R.drawable.ic_share_qq_zone,
                SHARE_MEDIA.QZONE, ShareApp.qq, KEY_QZONE);
    }

    /**
     * No media and no app: ShareHelper copies the request's description instead of sharing.
     */
    public static ShareItem taoklItem() {
        return create("生成淘口令", R.drawable.ic_share_tkl,
                null, null, KEY_TAOKL);
    }

    /**
     * No media and no app: ShareHelper copies the request's URL instead of sharing.
     */
    public static ShareItem copyLinkItem() {
        return create("复制链接", R.drawable.ic_socialize_link,
                null, null, KEY_COPY_LINK);
    }
}
