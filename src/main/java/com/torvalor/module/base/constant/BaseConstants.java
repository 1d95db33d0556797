/*
 * Groups shared constants: page tab identifiers, two login type codes, four numbered option codes,
 * an HTML font tag template and the platform file separator.
 */
package com.torvalor.module.base.constant;

import java.io.File;

public interface BaseConstants {

    interface PageTypes {
        String homeTab = "home";
        String searchTab = "search";
        String cartsCouponTab = "carts_coupon";
        String collectionTab = "collection";
        String leadTab = "lead";
        String recommendTab = "recommend";
        String supposeSearchTab = "suppose_search";
        String activitiesTab = "activities";
        String rebateOrderTab = "rebate_order";
        String otherTab = "other";
        String guessLoveTab = "guess_love";
    }


    interface LoginTypes {
        String phoneLoginType = "PHONE_LOGIN";

        String phoneBindType = "PHONE_BIND";
    }

    interface OptionCodes {
        int modeZero = 0;
        int modeOne = 1;
        int modeTwo = 2;
        int modeThree = 3;
    }

    /**
     * Takes the color first and the text second, e.g. String.format(fontTagFormat, "#ff0000", "5")
     * wraps "5" in a red font tag.
     */
    String fontTagFormat = "<font color='%s'>%s</font>";

    /**
     * Comes from java.io.File, so it is "/" on Android and other Unix-like systems.
     */
    String fileSeparator = File.separator;

}
