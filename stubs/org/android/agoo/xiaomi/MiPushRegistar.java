// Stand-in for the agoo Xiaomi push channel registrar (not served): this device has no Xiaomi push service, so nothing registers.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
    }
}
