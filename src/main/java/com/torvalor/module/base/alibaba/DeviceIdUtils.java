/*
 * Returns the device identifier reported by the UTDevice library for a context.
 */
package com.torvalor.module.base.alibaba;

import android.content.Context;

import com.ta.utdid2.device.UTDevice;

public class DeviceIdUtils {

    public static String getUtdid(Context context) {
        return UTDevice.getUtdid(context);
    }


}
