package com.syvilor.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * What Android tells about the device. Telephony ids need READ_PHONE_STATE (and from Android 10
 * a privileged app); without them, and wherever Android gives nothing, the value is "" or 0.
 */
public class DeviceUtils {

    public enum IMEIEnum {
        SIM1(0), SIM2(1);

        final int slot;

        IMEIEnum(int slot) {
            this.slot = slot;
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * The device's design name (Build.DEVICE).
     */
    public static String getDeviceName() {
        return Build.DEVICE;
    }

    /**
     * The IMEI of the given SIM slot.
     */
    public static String getImei(Context context, IMEIEnum sim) {
        TelephonyManager manager = getTelephony(context);
        if (manager == null) {
            return "";
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return nonNull(manager.getImei(sim.slot));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return nonNull(manager.getDeviceId(sim.slot));
            }
            return sim == IMEIEnum.SIM1 ? nonNull(manager.getDeviceId()) : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * The MEID of a CDMA phone.
     */
    public static String getMeid(Context context) {
        TelephonyManager manager = getTelephony(context);
        if (manager == null) {
            return "";
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return nonNull(manager.getMeid());
            }
            return manager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA ? nonNull(manager.getDeviceId()) : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * The first SIM's IMEI, else the MEID, else Settings.Secure.ANDROID_ID.
     */
    public static String getDeviceId(Context context) {
        String id = getImei(context, IMEIEnum.SIM1);
        if (id.isEmpty()) {
            id = getMeid(context);
        }
        if (id.isEmpty()) {
            id = nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        }
        return id;
    }

    /**
     * The hardware serial number.
     */
    public static String getSerial() {
        String serial;
        try {
            serial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (SecurityException e) {
            return "";
        }
        return serial == null || Build.UNKNOWN.equals(serial) ? "" : serial;
    }

    /**
     * The device code sent with the device report: its serial number.
     */
    public static String getSbCode() {
        return getSerial();
    }

    /**
     * Total RAM in bytes (MemTotal of /proc/meminfo), 0 when unreadable.
     */
    public static long getTotalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    return Long.parseLong(line.replaceAll("\\D+", "")) * 1024;
                }
            }
        } catch (Exception e) {
            // unreadable: 0 below
        }
        return 0;
    }

    /**
     * Size of the internal data partition in bytes.
     */
    public static long getTotalStorage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    /**
     * The SIM operator's name.
     */
    public static String getCarrier(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : nonNull(manager.getSimOperatorName());
    }

    /**
     * The Wi-Fi interface's hardware address as aa:bb:..., "" when Android hides it.
     */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] address = networkInterface.getHardwareAddress();
                if (address == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : address) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // no interfaces readable: "" below
        }
        return "";
    }

    /**
     * True when an su binary is present or the system is built with test keys.
     */
    public static boolean isRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su", "/data/local/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static String getLanguage(Context context) {
        return getLocale(context).getLanguage();
    }

    public static String getCountry(Context context) {
        return getLocale(context).getCountry();
    }

    private static Locale getLocale(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    private static TelephonyManager getTelephony(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
