// Stand-in for Tencent GDT's GDTAction ad-conversion tracking (not served): no ad network is reached from here, so nothing is reported.
package com.qq.gdt.action;

import android.content.Context;

public class GDTAction {
    public static void init(Context context, String userActionSetId, String appSecretKey) {
    }
}
