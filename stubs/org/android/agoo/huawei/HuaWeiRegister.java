// Stand-in for the agoo Huawei push channel registrar (not served): this device has no Huawei push service, so nothing registers.
package org.android.agoo.huawei;

import android.content.Context;

public class HuaWeiRegister {
    public static void register(Context context) {
    }
}
