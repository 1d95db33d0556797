/*
 * Holds tab description types: NavItem maps the JSON fields of one navigation entry, and the four
 * string constants name the home, me, web and classify tab types.
 */
package com.torvalor.module.home.tab.model2;

import com.alibaba.fastjson.annotation.JSONField;

public class TabType {

    public static class NavItem {
        @JSONField(name = "title")
        public String title;

        @JSONField(name = "type")
        public String type;

        @JSONField(name = "target")
        public String target;

        @JSONField(name = "picUrl")
        public String picUrl;

        @JSONField(name = "picSelUrl")
        public String picSelUrl;

        @JSONField(name = "needLogin")
        public boolean needLogin;

        @JSONField(name = "fullStyle")
        public int fullStyle;

        @JSONField(name = "showTitle")
        public boolean showTitle;

        /**
         * The JSON key black is read into the field named blocked, so a rename on either side must
         * keep this mapping.
         */
        @JSONField(name = "black")
        public boolean blocked;

        @JSONField(name = "key")
        public String key;

    }

    /**
     * 首页 type
     */
    public final static String HOME_TYPE = "HOME";
    /**
     * 我的 type
     */
    public final static String ME_TYPE = "ME";
    /**
     * 网页 type
     */
    public final static String WEB_TYPE = "WEB";
    /**
     * 分类 type
     */
    public final static String CLASSIFY_TYPE = "CLASSIFY";


}
