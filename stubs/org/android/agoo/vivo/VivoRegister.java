// Stand-in for the agoo vivo push channel registrar (not served): this device has no vivo push service, so nothing registers.
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {
    public static void register(Context context) {
    }
}
