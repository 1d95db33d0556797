// Stand-in for the agoo OPPO push channel registrar (not served): this device has no OPPO push service, so nothing registers.
package org.android.agoo.oppo;

import android.content.Context;

public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
    }
}
