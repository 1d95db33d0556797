/*
 * Names the injection target used for steps that must run after UMeng is initialized.
 */
package com.torvalor.module.base.umeng;

public interface UMengInitEvents {
    String AFTER_UMENG_INIT = "AFTER_UMENG_INIT";
}
