// Stand-in for the agoo Meizu push channel registrar (not served): this device has no Meizu push service, so nothing registers.
package org.android.agoo.mezu;

import android.content.Context;

public class MeizuRegister {
    public static void register(Context context, String appId, String appKey) {
    }
}
