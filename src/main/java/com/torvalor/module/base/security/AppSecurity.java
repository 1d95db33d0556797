/*
 * Protects the app at runtime and supplies its secret keys, with most of the work done in the
 * native library "torvalor" that the static block loads. checkSecurity runs the native app-info
 * check and then checkEmulator. checkEmulator compares the SIM line number with a fixed list of
 * numbers; when there is no number, it compares two Build fields instead. The five key getters
 * cache each native result in a static field, so the native getter runs only while that field is
 * null. setKeys can fill the first three fields ahead of time.
 */
package com.torvalor.module.base.security;

import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;

import com.syvilor.common.util.Logger;
import com.syvilor.common.util.StringUtils;

/**
 * desc   : 集中应用安全
 */

public class AppSecurity {
    static {
        // Runs on first use of the class, so the library is loaded before any native method can be
        // called; if loading fails, class initialization throws and every member becomes unusable.
        System.loadLibrary("torvalor");
    }

    public native static void checkAppInfo(Context context);

    public native static String getABIInfo();

    public native static void exitAppWithError(String errorMsg);

    /**
     * 本地缓存加密所用的密钥
     */
    public native static String getCacheKey(Context context);

    /**
     * Each field starts null and is filled lazily by its getCachedKey method; key4 and key5 can
     * only come from the native getters, while key1 to key3 can also be preset through setKeys.
     */
    private static String key1;
    private static String key2;
    private static String key3;
    private static String key4;
    private static String key5;

    /**
     * Overwrites the cached values unconditionally; passing null clears a value, so the next
     * getCachedKey call goes back to the native getter.
     */
    public static void setKeys(String key1, String key2, String key3) {
        AppSecurity.key1 = key1;
        AppSecurity.key2 = key2;
        AppSecurity.key3 = key3;
    }

    /**
     * 安全性检查
     */
    public static void checkSecurity(@NonNull Context context) {
        // The debug lines after each check are reached only if that check returns normally.
        checkAppInfo(context);
        Logger.debug("check sign success ... ");

        checkEmulator(context);
        Logger.debug("check emulator success ... ");
    }

    /**
     * The check and the assignment are not synchronized, so two threads calling at the same time
     * may both call the native getter and the last write wins; a null result is never cached, so
     * it is requested again on every call.
     */
    public static String getCachedKey1(@NonNull Context context) {
        if (key1 == null) {
            key1 = getKey1(context);
        }
        return key1;
    }

    public static String getCachedKey2(@NonNull Context context) {
        if (key2 == null) {
            key2 = getKey2(context);
        }
        return key2;
    }

    public static String getCachedKey3(@NonNull Context context) {
        if (key3 == null) {
            key3 = getKey3(context);
        }
        return key3;
    }

    public static String getCachedKey4(@NonNull Context context) {
        if (key4 == null) {
            key4 = getKey4(context);
        }
        return key4;
    }

    public static String getCachedKey5(@NonNull Context context) {
        if (key5 == null) {
            key5 = getKey5(context);
        }
        return key5;
    }

    private static native String getKey1(Context context);

    private static native String getKey2(Context context);

    private static native String getKey3(Context context);

    private static native String getKey4(Context context);

    private static native String getKey5(Context context);

    /**
     * checkSecurity does not call this, so callers must invoke it separately.
     */
    public static void checkDebugger() {
        if (Debug.isDebuggerConnected()) {
            exitAppWithError("debugger connected ... ");
        }
    }

    public static void checkEmulator(@NonNull Context context) {
        String emulatorPhoneOne = "15555215554";
        String emulatorPhoneTwo = "15555215556";
        String emulatorPhoneThree = "15555215558";
        String emulatorPhoneFour = "15555215560";
        String emulatorPhoneFive = "15555215562";
        String emulatorPhoneSix = "15555215564";
        String emulatorPhoneSeven = "15555215566";
        String emulatorPhoneEight = "15555215568";
        String emulatorPhoneNine = "15555215570";
        String emulatorPhoneTen = "15555215572";
        String emulatorPhoneEleven = "15555215574";
        String emulatorPhoneTwelve = "15555215576";
        String emulatorPhoneThirteen = "15555215578";
        String emulatorPhoneFourteen = "15555215580";
        String emulatorPhoneFifteen = "15555215582";
        String emulatorPhoneSixteen = "15555215584";

        String phoneNumber = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number(); //手机号
        if (phoneNumber != null) {
            String[] phoneNums = {emulatorPhoneOne, emulatorPhoneTwo, emulatorPhoneThree,
                    emulatorPhoneFour, emulatorPhoneFive, emulatorPhoneSix, emulatorPhoneSeven,
                    emulatorPhoneEight, emulatorPhoneNine, emulatorPhoneTen, emulatorPhoneEleven,
                    emulatorPhoneTwelve, emulatorPhoneThirteen, emulatorPhoneFourteen,
                    emulatorPhoneFifteen, emulatorPhoneSixteen};

            // The comparison needs an exact string match, so "15555215554" matches but
            // "+15555215554" does not; the loop keeps running after a match.
            for (String num : phoneNums) {
                if (StringUtils.equals((CharSequence) num, (CharSequence) phoneNumber)) {
                    exitAppWithError("must not be emulator");
                }
            }
        } else {
            // Only reached when the line number is null; an empty number takes the list branch and
            // matches nothing. DEVICE and PRODUCT must both equal "vbox86p" for this to exit.
            String device = Build.DEVICE;
            String product = Build.PRODUCT;
            if (StringUtils.equals((CharSequence) "vbox86p", (CharSequence) device) && StringUtils.equals((CharSequence) "vbox86p", (CharSequence) product)) {
                exitAppWithError("must not be emulator");
            }
        }
    }

}
