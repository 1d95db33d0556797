/*
 * Collects the device, app and session fields that fastjson serializes under short JSON keys and
 * sends with requests. One shared instance is created lazily by getInstanceWithLoginFlag. App and
 * device values such as version, channel, screen size, network type and the derived uuid are read
 * once, at creation. Token, uid, login flag and utdid are refreshed from the account and agreement
 * services on every call. The static helpers build the device model text, blank out non-ASCII
 * bytes and drop CJK characters from it, choose an IMEI slot, and hash device details into a
 * UUID-shaped string.
 */
package com.torvalor.common.base.http;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.syvilor.common.util.DeviceUtils;
import com.syvilor.common.util.NetworkUtils;
import com.syvilor.common.util.ScreenUtils;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.AppInfoUtils;
import com.syvilor.common.util.UrlEncoder;
import com.syvilor.common.util.crypto.Md5Utils;
import com.renvonia.common.mis.ServiceLocator;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.base.alibaba.DeviceIdUtils;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.RebateUtils;
import com.torvalor.module.global.StartupTask;
import com.torvalor.module.mine.agreement.AgreementService;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonParams {

    /**
     * Each JSONField name is the key used when the object is serialized; toString reuses the same
     * short keys as prefixes.
     */
    @JSONField(name = "app")
    public String appName;
    @JSONField(name = "p")
    public String platform;
    @JSONField(name = "v")
    public String version;
    @JSONField(name = "s")
    public String systemInfo;
    @JSONField(name = "d")
    public String deviceModel;
    @JSONField(name = "r")
    public String screenSize;
    @JSONField(name = "ct")
    public String carrier;
    @JSONField(name = "l")
    public String networkType;
    /**
     * Holds the URL-encoded device ID read at creation, not a digest.
     */
    @JSONField(name = "c")
    public String imeiHash;
    /**
     * Set once from buildUuid, so it stays fixed for the life of the shared instance.
     */
    @JSONField(name = "h")
    public String uuid;
    @JSONField(name = "b")
    public String memory;
    /**
     * Token, uid, loginFlag and utdid are rewritten on every getInstanceWithLoginFlag call; the
     * other fields keep their creation-time values.
     */
    @JSONField(name = "t")
    public String token;
    /**
     * "1" when the caller passed login true, else "0".
     */
    @JSONField(name = "n")
    public String loginFlag;
    @JSONField(name = "qdch")
    public String channel;
    @JSONField(name = "utdid")
    public String utdid;
    @JSONField(name = "bid")
    public String bundleId;
    @JSONField(name = "ch2")
    public String channel2;
    @JSONField(name = "uid")
    public String uid;
    @JSONField(name = "biz")     // 业务类型
    public String business;

    /**
     * The one shared object returned by both accessors, so every caller sees and mutates the same
     * fields.
     */
    private static CommonParams instance;

    public static CommonParams getInstance() {
        // Always reports the login flag as "1"; getInstanceWithLoginFlag(false) is needed to send
        // "0".
        return getInstanceWithLoginFlag(true);
    }

    @SuppressLint("MissingPermission")
    public static CommonParams getInstanceWithLoginFlag(boolean login) {
        // Device and app fields are filled only on first creation, so later changes to network
        // type, channel or carrier are not reflected.
        if (instance == null) {
            instance = new CommonParams();
            instance.appName = AppInfoUtils.getAppName(AppHolder.getContext());
            instance.platform = "Android";
            instance.version = AppInfoUtils.getVersionName(AppHolder.getContext());
            instance.channel = ServiceLocator.getService(StartupTask.class).getQttChannel();
            instance.channel2 = RebateUtils.getChannel();
            instance.systemInfo = "Api" + DeviceUtils.getSdkInt() + "-" + DeviceUtils.getOsVersion();
            // Spaces become hyphens, e.g. "Brand Model X" becomes "Brand-Model-X".
            instance.deviceModel = getDeviceModel().replace(" ", "-");
            instance.screenSize = getScreenSize();
            instance.carrier = DeviceUtils.getCarrier(AppHolder.getContext());
            // Stores the enum constant's name as text.
            instance.networkType = NetworkUtils.getNetworkType(AppHolder.getContext()).name();
            instance.imeiHash = UrlEncoder.encode(DeviceUtils.getDeviceId(AppHolder.getContext()));
            instance.uuid = buildUuid();
            instance.memory = String.valueOf(DeviceUtils.getTotalMemory());
            instance.bundleId = AppHolder.getApplication().getPackageName();
            instance.business = "QTT";
        }

        instance.token = ServiceLocator.getService(AccountService.class).getToken();
        instance.uid = ServiceLocator.getService(AccountService.class).getUserId();
        instance.loginFlag = login ? "1" : "0";
        // Stays empty until the agreement service reports it is finished, and is re-read on each
        // call so it appears as soon as that happens.
        instance.utdid = ServiceLocator.getService(AgreementService.class).isFinished() ? DeviceIdUtils.getUtdid(AppHolder.getContext()) : "";
        return instance;
    }

    @Override
    public String toString() {
        // Reads the shared static instance rather than this; the two are the same object whenever
        // it came from the accessors. The text ends with a bare " app/" suffix.
        return "app/" + instance.appName + " p/" + instance.platform + " v/" + instance.version
                + " ch2/" + instance.channel2 + " bid/" + instance.bundleId + " biz/" + instance.business
                + " s/" + instance.systemInfo + " d/" + instance.deviceModel + " r/" + instance.screenSize
                + " ct/" + instance.carrier + " l/" + instance.networkType + " c/" + instance.imeiHash
                + " h/" + instance.uuid + " b/" + instance.memory + " t/" + instance.token
                + " n/" + instance.loginFlag + " qdch/" + instance.channel + " utdid/" + instance.utdid
                + " uid/" + instance.uid
                + " app/";
    }

    /**
     * 生成uuid
     */
    public static String buildUuid() {
        // A missing model, IMEI or serial, or a non-positive memory or storage, yields the fixed
        // all-zero UUID string instead of a hash.
        if (!hasDeviceInfo()) {
            return "00000000-0000-0000-0000-000000000000";
        }
        // Concatenates model, IMEI, serial, memory and storage, so the same device details always
        // give the same digest.
        String sourceString = getDeviceModel() + getImei() + DeviceUtils.getSerial() + DeviceUtils.getTotalMemory() + DeviceUtils.getTotalStorage();
        String md5 = Md5Utils.md5(sourceString);
        // A 32-character hex digest is split 8-4-4-4-12 (characters 0-7, 8-11, 12-15, 16-19, then
        // 20 to the end) and upper-cased.
        if (TextUtils.isEmpty(md5) || md5.length() < 32) {
            return "00000000-0000-0000-0000-000000000000";
        } else {
            StringBuilder normalMd5 = new StringBuilder();
            normalMd5.append(md5.substring(0, 8)).append("-")
                    .append(md5.substring(8, 12)).append("-")
                    .append(md5.substring(12, 16)).append("-")
                    .append(md5.substring(16, 20)).append("-")
                    .append(md5.substring(20));
            return normalMd5.toString().toUpperCase();
        }
    }


    /**
     * 获取设备信息
     */
    public static String getDeviceModel() {
        String model = Build.BRAND + " " + Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            // Text longer than 50 characters is cut to its first 49; text of exactly 50 is kept.
            if (model.length() > 50) {
                model = model.substring(0, 49);
            }
        }

        return sanitizeText(model);
    }

    /**
     * 非ASCII字节替换为空格，并去除中文字符
     *
     * @param text
     */
    public static String sanitizeText(String text) {
        if (TextUtils.isEmpty(text))
            return "";

        String result = "";
        byte[] tempBytes;
        // getBytes uses the platform default charset, UTF-8 on Android, so every byte of a
        // multi-byte character is negative and becomes a space (32), e.g. "Abé" gives "Ab  ",
        // which trims to "Ab".
        tempBytes = text.getBytes();
        for (int i = 0; i < tempBytes.length; i++) {
            if (tempBytes[i] < 0)
                tempBytes[i] = (byte) 32;
            // Each byte is decoded on its own, which decodes correctly since only ASCII bytes
            // remain after the replacement.
            result += new String(new byte[]{tempBytes[i]});
        }

        // Matches one character in the range U+4E00 to U+9FA5.
        String regex = "[\u4e00-\u9fa5]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(result);
        List<String> strs = new ArrayList<>();

        // The string is rebuilt character by character, dropping each match, only when at least
        // one such character exists; otherwise the byte-cleaned text is just trimmed.
        if (matcher.find()) {
            for (int j = 0; j < result.length(); j++) {
                String str = result.substring(j, j + 1);
                matcher = pattern.matcher(str);
                if (matcher.find()) {
                    strs.add("");
                } else {
                    strs.add(str);
                }
            }

            String strResult = "";
            for (int i = 0; i < strs.size(); i++) {
                strResult += strs.get(i);
            }

            // Trimming also removes spaces left by replaced bytes at either end.
            return strResult.trim();
        } else {
            return result.trim();
        }
    }

    /**
     * 设备信息齐全时返回true，否则返回false
     */
    private static boolean hasDeviceInfo() {
        // Calls getDeviceModel and getImei again, so buildUuid reads these device values twice per
        // call.
        if (!TextUtils.isEmpty(getDeviceModel())
                && !TextUtils.isEmpty(getImei())
                && !TextUtils.isEmpty(DeviceUtils.getSerial())
                && DeviceUtils.getTotalMemory() > 0
                && DeviceUtils.getTotalStorage() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Width and height joined by a hyphen, e.g. 1080-2340.
     */
    public static String getScreenSize() {
        return ScreenUtils.getScreenWidth(AppHolder.getContext()) + "-" + ScreenUtils.getScreenHeight(AppHolder.getContext());
    }

    /**
     * If SIM1's IMEI equals the MEID, SIM2's IMEI is returned instead; otherwise SIM1's.
     */
    @SuppressLint("MissingPermission")
    public static String getImei() {
        if (StringUtils.equals(DeviceUtils.getMeid(AppHolder.getContext()), DeviceUtils.getImei(AppHolder.getContext(), DeviceUtils.IMEIEnum.SIM1))) {
            return DeviceUtils.getImei(AppHolder.getContext(), DeviceUtils.IMEIEnum.SIM2);
        } else {
            return DeviceUtils.getImei(AppHolder.getContext(), DeviceUtils.IMEIEnum.SIM1);
        }
    }
}
