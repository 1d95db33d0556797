/*
 * Names three event keys, for login, logout and rebate saving, as string constants.
 */
package com.torvalor.module.base.constant;

public interface EventNames {

    String loginEvent = "event_login";

    String logoutEvent = "event_logout";

    String saveRebateEvent = "save_rebate";
}
