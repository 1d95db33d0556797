/*
 * Reads the front-light setting from shared preferences as ON, AUTO or OFF, and uses OFF when the
 * key is absent.
 */
package com.syvilor.common.zxing.camera;

import android.content.SharedPreferences;

public enum  FrontLightMode {
    ON,AUTO,OFF;

    private static FrontLightMode parseMode(String modeString) {
        return modeString == null ? OFF : valueOf(modeString);
    }

    public static FrontLightMode readPref(SharedPreferences sharedPreferences) {
        return parseMode(sharedPreferences.getString("preferences_front_light_mode", OFF.toString()));
    }

}
