/*
 * Static helpers for a rebate feature: formatting counts and expiry text, building scheme URLs for
 * navigation, looking up resources, checking installed packages, copying assets to disk, cleaning
 * strings and filling a LinearLayout with tag views. The class holds no fields; hasNewAppVersion
 * keeps its version code in CacheManager's default cache, and the resource, metadata, channel and
 * version helpers read the context held by AppHolder. The call chains are copyRebateCarts to
 * copyAssetsDir to copyStreamToFile; the sales and grabbed counters to formatCount; getExpireText
 * to isExpired and getTimeRemaining; and renderTags to renderTagsWithStyle to truncateDecimal.
 */
package com.torvalor.module.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;
import com.renvonia.common.router.Router;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.TimeUtils;
import com.syvilor.common.util.UICompatUtils;
import com.syvilor.common.util.text.TextStyleUtils;
import com.syvilor.common.util.AppInfoUtils;
import com.syvilor.common.util.DensityUtils;
import com.syvilor.common.util.StringUtils;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.base.constant.BaseConstants;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.base.router.SchemeUrl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rebate模块用到的各种小工具
 */
public class RebateUtils {

    /**
     * @param amount
     * @return 如果是小数，去掉小数部分，不四舍五入
     */
    public static String truncateDecimal(String amount) {
        // Cuts at the first dot, so "12.99" gives "12" and ".5" gives an empty string; null, empty
        // or dot-free input comes back unchanged.
        if (!TextUtils.isEmpty(amount) && amount.contains(".")) {
            return amount.substring(0, amount.indexOf("."));
        }
        return amount;
    }

    /**
     * The number comes from formatCount, which switches to ten-thousands at the same 10000
     * threshold, so the 万 suffix appears only when the value was divided; for example 15000 gives
     * "月销1.5万".
     */
    public static String formatMonthlySales(long monthlySales) {
        if (monthlySales < 10000) {
            return String.format("月销%s", formatCount(monthlySales));
        }
        return String.format("月销%s万", formatCount(monthlySales));
    }

    public static String formatGrabbedCount(long count) {
        if (count < 10000) {
            return String.format("已抢%s件", formatCount(count));
        }
        return String.format("已抢%s万件", formatCount(count));
    }

    /**
     * Below 10000 (negatives included) the plain digits are returned; otherwise the value is shown
     * in ten-thousands with one decimal, using DecimalFormat's default half-even rounding: 12345
     * gives "1.2" and 99999 gives "10.0".
     */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        } else {
            double e = count / 10000.0;
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            return String.valueOf(decimalFormat.format(e));
        }
    }

    public static void openGoodsDetail(Context context, String thirdItemId, String resourceCode) {
        // The item id travels as the goodsId parameter and the resource code as source; Navigator
        // resolves the resulting scheme URL against the given context.
        String url = SchemeUrl.builder("goods/detail").put("goodsId", thirdItemId).put("source", resourceCode).toString();
        Navigator.navigateRaw(context, url);
    }

    public static void openPlatform(Context context, String resourceCode, String orderNo, boolean showConfirmDialog) {
        // The order number is sent under the resourceNo key, and the flag becomes openConfirm,
        // which decides whether the opened page asks for confirmation first.
        String url = SchemeUrl.builder("platform/open").put("resourceCode", resourceCode)
                .put("resourceNo", orderNo).put("openConfirm", showConfirmDialog).toString();
        Navigator.navigateRaw(context, url);
    }

    public static void openPlatformWithoutConfirm(Context context, String resourceCode, String orderNo) {
        openPlatform(context, resourceCode, orderNo, false);
    }

    public static void setButtonEnabledByText(ShapeButton button, TextView... filters) {
        // The button is enabled only when every given view has non-blank text; with no views
        // passed, anyTextEmpty returns false and the button ends up enabled.
        boolean isEditTextEmpty = anyTextEmpty(filters);
        button.setEnabled(!isEditTextEmpty);
    }

    private static boolean anyTextEmpty(TextView... views) {
        for (TextView view : views) {
            // Text is trimmed before the check, so whitespace-only input counts as empty; the loop
            // stops at the first blank view.
            if (TextUtils.isEmpty(view.getText().toString().trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * These resource helpers resolve against the application-wide context from AppHolder rather
     * than a caller's context, so they need no Context argument but require AppHolder to be set.
     */
    public static int getColor(@ColorRes int colorId) {
        return ContextCompat.getColor(AppHolder.getContext(), colorId);
    }

    public static int parseColor(String value) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and this
        // method does not catch it.
        return Color.parseColor(value);
    }

    public static String getString(@StringRes int resId) {
        return AppHolder.getContext().getString(resId);
    }

    public static Drawable getDrawable(@DrawableRes int resId) {
        return ContextCompat.getDrawable(AppHolder.getContext(), resId);
    }

    public static int getDimensionPixelSize(@DimenRes int resId) {
        return AppHolder.getContext().getResources().getDimensionPixelSize(resId);
    }

    public static void openHome() {
        openHomeTab(0);
    }

    public static void openHomeTab(int tab) {
        // The tab index is sent as the index parameter, with 0 used by openHome; this goes through
        // Router.execute directly, so unlike the other openers no Context is needed.
        String url = SchemeUrl.builder("home/tab").put("index", tab).toString();
        Router.execute(url);
    }

    /**
     * 获取资源配置的值
     */
    public static String getMetaDataString(String key) throws PackageManager.NameNotFoundException {
        Context context = AppHolder.getContext();
        // GET_META_DATA is required for metaData to be filled in; a missing key gives null from
        // Bundle.getString, and NameNotFoundException is passed on to the caller.
        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        return appInfo.metaData.getString(key);
    }

    /**
     * 获取所有已安装的packages
     */
    public static List<PackageInfo> getInstalledPackages(Context context) {
        // Starting with an empty list means a null package manager yields an empty list instead of
        // null; flag 0 requests no extra package details.
        List<PackageInfo> packages = new ArrayList<PackageInfo>();
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            packages = packageManager
                    .getInstalledPackages(0);
        }
        return packages;
    }

    /**
     * 根据包名判断是否安装了该包
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        List<PackageInfo> packages = getInstalledPackages(context);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo pinfo = packages.get(i);
                String foundPn = pinfo.packageName;
                // Only the installed name is lowercased, so a match needs packageName to be given
                // in lowercase already.
                if (foundPn.toLowerCase().equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isPackageExists(Context context, String packageName) {
        boolean isExist = false;
        if (context != null && packageName != null) {
            try {
                // A direct lookup of one package instead of scanning the whole list;
                // NameNotFoundException means it is absent and leaves isExist false, and a null
                // context or name also gives false.
                context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_GIDS);
                isExist = true;
            } catch (PackageManager.NameNotFoundException e) {
                // do nothing
            }
        }
        return isExist;
    }

    /**
     * 判断是否安装了淘宝app
     */
    public static boolean isTaobaoInstalled(Context context) {
        // Delegates to the direct-lookup check with a fixed package name.
        return isPackageExists(context, "com.taobao.taobao");
    }

    /**
     * True for a file or folder that is there.
     */
    public static boolean isValid(File file) {
        return file != null && file.exists();
    }

    public static boolean copyRebateCarts(File file) {
        // rebateCarts.zip is a single asset, so copyAssetsDir takes its file branch and writes it
        // as rebateCarts.zip inside the directory at file's path, creating that directory if
        // needed; file must be non-null.
        boolean isSuccess = RebateUtils.copyAssetsDir(AppHolder.getContext(),
                "rebateCarts.zip", file.getAbsolutePath());
        return isSuccess;
    }

    /**
     * 复制一个目录及其子目录、文件到另外一个目录下
     *
     * @param assets APK包内的资源目录，eg:"dir1" 表示 assets目录下的dir1目录
     * @param toDir  要复制到的目录
     * @return 是否复制成功
     */
    public static boolean copyAssetsDir(Context context, String assets, String toDir) {
        if (TextUtils.isEmpty(toDir)) {
            return false;
        }
        // Trailing separators are stripped from both paths so the joins below insert exactly one
        // separator; an assets value that is empty or only a separator means the assets root.
        if (toDir.endsWith(BaseConstants.fileSeparator)) {
            toDir = toDir.substring(0, toDir.length() - 1);
        }
        if (TextUtils.isEmpty(assets) || assets.equals(BaseConstants.fileSeparator)) {
            assets = "";
        } else if (assets.endsWith(BaseConstants.fileSeparator)) {
            assets = assets.substring(0, assets.length() - 1);
        }
        String[] fileNames;
        AssetManager am = context.getAssets();
        try {
            File to = new File(toDir);
            if (!to.exists()) {
                // The target directory is created before anything is listed, so even a failed copy
                // can leave an empty directory behind.
                to.mkdirs();
            }
            // AssetManager.list returns children for a directory and an empty array for a plain
            // file, which is how the two branches below tell them apart.
            fileNames = am.list(assets);
            if (fileNames != null) {
                if (fileNames.length > 0) {// 如果是目录
                    for (String fileName : fileNames) {
                        String path = fileName;
                        if (!TextUtils.isEmpty(assets)) {
                            path = assets + BaseConstants.fileSeparator + fileName;
                        }
                        // 这里子目录下面没有东西时也会当作是文件
                        String[] childNames = am.list(path);
                        if (!TextUtils.isEmpty(path) && childNames.length > 0) {// copy
                            // Recursion mirrors the asset subdirectory under toDir; the first
                            // failing subdirectory returns false at once, and files copied before
                            // it are kept.
                            if (!copyAssetsDir(context, path, toDir
                                    + BaseConstants.fileSeparator + fileName)) {
                                return false;
                            }
                        } else {// 如果是文件
                            // The stream is closed inside copyStreamToFile in both the success and
                            // failure paths.
                            InputStream inputstream = am.open(path);

                            String filePath = toDir + BaseConstants.fileSeparator
                                    + fileName;
                            // Because copyStreamToFile skips existing files, copying again never
                            // overwrites an earlier copy.
                            copyStreamToFile(filePath, inputstream);
                        }
                    }
                } else {// 如果是文件
                    InputStream inputstream = am.open(assets);
                    // For a bare asset name such as rebateCarts.zip the name is used as is, giving
                    // toDir plus separator plus that name.
                    String fileName = assets.contains(BaseConstants.fileSeparator) ? assets
                            .substring(assets.lastIndexOf(BaseConstants.fileSeparator)) : assets;
                    String filePath = toDir + BaseConstants.fileSeparator
                            + fileName;
                    copyStreamToFile(filePath, inputstream);
                }
                // Returns true once everything was listed and written; an IOException or an empty
                // toDir gives false.
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 将输入流写入指定文件
     *
     * @param path
     * @param inputStream
     */
    public static void writeStreamToFile(String path, InputStream inputStream) {
        try {
            // Any IOException is only printed, so callers cannot tell whether the file was
            // written.
            copyStreamToFile(path, inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void copyStreamToFile(String path, InputStream inputStream) throws IOException {
        File file = new File(path);
        FileOutputStream outputstream = null;
        try {
            // An existing file is left untouched, yet the input stream is still closed by the
            // finally block, so the caller gives up the stream in every case.
            if (!file.exists()) {
                outputstream = new FileOutputStream(
                        file);// 文件的输出流
                // Data is copied in 8 KB chunks until read returns -1, so input of any size is
                // handled without loading it all at once.
                byte[] buffer = new byte[8192];
                int temp;
                while ((temp = inputStream.read(buffer)) != -1) {
                    outputstream.write(buffer, 0, temp);
                }
                outputstream.flush();
            }
        } finally {
            // Nested finally blocks make sure the input stream is closed even when closing the
            // output stream throws.
            try {
                if (outputstream != null) {
                    outputstream.close();
                }
            } finally {
                inputStream.close();
            }
        }
    }

    public static String trimChar(String uri, char c) {
        // Each pass strips at most one c from each end, and the loop repeats until neither end is
        // c, while inner occurrences stay. With '/', "//a/b//" becomes "/a/b/" and then "a/b".
        // Input made only of c shrinks to an empty string and returns empty, and a null uri throws
        // NullPointerException.
        while (true) {
            if (uri.isEmpty() || uri.equals(String.valueOf(c))) {
                return "";
            }
            int firstIndex = uri.indexOf(c);
            // If c does not occur, indexOf and lastIndexOf give -1, so the substring keeps the
            // whole string and the flags below stop the loop.
            uri = uri.substring(firstIndex == 0 ? 1 : 0, uri.lastIndexOf(c) + 1 == uri.length() ? uri.lastIndexOf(c) : uri.length());
            boolean hasFirstChar = uri.indexOf(c) == 0;
            boolean hasLastChar = uri.lastIndexOf(c) + 1 == uri.length();
            if (hasFirstChar || hasLastChar) {
                continue;
            } else {
                break;
            }
        }
        return uri;
    }

    /**
     * unicode 转字符串
     */
    public static String unescapeUnicode(String s) {
        if (s == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        int i = 0, len = s.length();
        char c;
        while (i < len) {
            c = s.charAt(i);
            // Requiring i < len - 5 guarantees four characters after the u, so substring(i + 2, i
            // + 6) stays in range; either u or U is accepted.
            if (c == '\\' && i < len - 5 && (s.charAt(i + 1) == 'u' || s.charAt(i + 1) == 'U')) {
                try {
                    sb.append((char) Integer
                            .parseInt(s.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException e) {
                    sb.append(c);
                }
            } else {
                sb.append(c);
            }
            i++;
        }
        return sb.toString();
    }

    public static String getExpireText(String expireTime) {
        if (StringUtils.isEmpty(expireTime)) {
            return "";
        }
        String expireTimeDesc;
        String fullExpireTime = expireTime;
        // A date without a time part is taken to expire at 23:59:59 that day.
        if (!expireTime.contains(":")) {
            fullExpireTime += " 23:59:59";
        }
        if (isExpired(fullExpireTime)) {
            expireTimeDesc = "已过期";
        } else {
            Map<String, Long> remainingTimeMap = getTimeRemaining(fullExpireTime);
            // isExpired returns false when the date cannot be parsed, so an unparseable value
            // reaches getTimeRemaining, gets an empty map and is returned as the raw string here.
            if (remainingTimeMap == null || remainingTimeMap.isEmpty()) {
                return fullExpireTime;
            }
            Long day = remainingTimeMap.get("day");
            Long hour = remainingTimeMap.get("hour");
            Long min = remainingTimeMap.get("min");
            Long s = remainingTimeMap.get("s");

            if (day != null && day > 0) {
                // At least a full day left shows the expiry date itself; this parses the original
                // expireTime with the date-only format, not the extended string.
                expireTimeDesc = TimeUtils.formatDate(TimeUtils.parseDate(expireTime, TimeUtils.Formats.date), TimeUtils.Formats.displayDate) + "过期";
            } else {
                if (hour != null && hour > 0) {
                    expireTimeDesc = hour + "小时后到期";
                    expireTimeDesc = TextStyleUtils.colorText(expireTimeDesc, "#E33F4F");
                } else {
                    if (min != null && min > 0) {
                        // min + 1 is numeric addition before string concatenation, so 4 min 30 s
                        // remaining shows as 5 minutes, rounding up.
                        expireTimeDesc = min + 1 + "分钟后到期";
                        expireTimeDesc = TextStyleUtils.colorText(expireTimeDesc, "#E33F4F");
                    } else {
                        if (s != null && s > 0) {
                            expireTimeDesc = s + "秒后到期";
                            expireTimeDesc = TextStyleUtils.colorText(expireTimeDesc, "#E33F4F");
                        } else {
                            // Less than one whole second left counts as expired.
                            expireTimeDesc = "已过期";
                        }
                    }
                }
            }
        }
        return expireTimeDesc;
    }

    private static boolean isExpired(String date) {
        try {
            // Any exception, including a parse failure, is printed and treated as not expired.
            Date targetTime = TimeUtils.parseDate(date, TimeUtils.Formats.dateTime);
            Date now = new Date();
            return targetTime.getTime() < now.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static Map<String, Long> getTimeRemaining(String targetTime) {
        Map<String, Long> timeMap = new HashMap<>();
        try {
            Date targetDate = TimeUtils.Formats.dateTime.parse(targetTime);
            Date now = new Date();
            // Integer division splits the millisecond difference into units. For 90,061,000 ms:
            // day 1, hour 25 - 24 = 1, min 1501 - 1440 - 60 = 1, s 90061 - 86400 - 3600 - 60 = 1.
            long diff = targetDate.getTime() - now.getTime();
            long day = diff / 86400000;
            long hour = (diff / (60 * 60 * 1000) - day * 24);
            long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            long s = diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;
            timeMap.put("day", day);
            timeMap.put("hour", hour);
            timeMap.put("min", min);
            timeMap.put("s", s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeMap;
    }

    public static String getChannel() {
        String channel = null;
        Context context = AppHolder.getContext();
        if (context != null) {
            // WalleChannelReader reads the channel information packed into the installed APK.
            ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(context);
            if (channelInfo != null) {
                channel = channelInfo.getChannel();
            }
        }
        // The fixed default is used when there is no context, no channel info, or a channel that
        // StringUtils.isNotEmpty rejects.
        if (!StringUtils.isNotEmpty(channel)) {
            channel = "com.zennevo.torvalor";
        }
        return channel;
    }

    public static void enableNotchDisplay(Activity activity) {
        // Cutout modes exist from API 28; on older versions nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // The attributes object is changed and then set back, because setAttributes is the
            // call that applies the new cutout mode to the window.
            activity.getWindow().setAttributes(lp);
        }
    }

    public static boolean hasNewAppVersion() {
        // The first call stores the current version code and returns false; later calls return
        // true when the installed code is greater than the stored one. The stored code is never
        // updated here, so once it is outdated every call returns true.
        Long cachedVersionCode = CacheManager.defaultCache.get("cacheVersionCode", Long.class);
        if (cachedVersionCode != null) {
            return AppInfoUtils.getVersionCode(AppHolder.getContext()) > cachedVersionCode;
        } else {
            CacheManager.defaultCache.put("cacheVersionCode", AppInfoUtils.getVersionCode(AppHolder.getContext()));
        }
        return false;
    }

    public static void renderTags(@NonNull LinearLayout linearLayout, boolean hasCoupon,
                                  String couponAmount, boolean hasRebate,
                                  String rebateAmount) {
        // Same as the styled variant with isPast false, so the normal backgrounds are kept.
        renderTagsWithStyle(linearLayout, hasCoupon, couponAmount, hasRebate, rebateAmount, false);
    }

    /**
     * 对过期的优惠券和返利金额标签处理成不同的样式
     *
     * @param linearLayout
     * @param hasCoupon
     * @param couponAmount
     * @param hasRebate
     * @param rebateAmount
     * @param isPast       是否已过期
     */
    public static void renderTagsWithStyle(@NonNull LinearLayout linearLayout, boolean hasCoupon,
                                           String couponAmount, boolean hasRebate,
                                           String rebateAmount, boolean isPast) {
        // Clearing first lets the same layout be refilled, for example in a recycled list row,
        // without piling up tags.
        linearLayout.removeAllViews();
        // The middle divider is set only when both tags are shown; a reused layout keeps any
        // earlier divider setting, but with one child a middle divider has nothing to separate.
        if (hasCoupon && hasRebate) {
            linearLayout.setDividerDrawable(UICompatUtils.getDrawable(linearLayout.getContext(), R.drawable.bg_divider));
            linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        }
        if (hasCoupon) {
            // Inflating without a parent drops the layout root's params, so a 19 dp height is set
            // explicitly; the cast below needs each layout's root to be a TextView.
            View couponView = LayoutInflater.from(linearLayout.getContext()).inflate(R.layout.view_coupon, null);
            couponView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(19f)));
            // The coupon amount loses its decimal part, while the rebate amount below is shown as
            // given, after the currency string resource.
            String couponText = String.format("%s元券", RebateUtils.truncateDecimal(couponAmount));
            ((TextView) couponView).setText(couponText);
            if (isPast) {//过期
                // Expired tags only swap backgrounds, and the coupon tag is always added before
                // the rebate tag.
                couponView.setBackgroundResource(R.drawable.ic_coupon_bg_unuse);
            }
            linearLayout.addView(couponView);
        }
        if (hasRebate) {
            View rabateView = LayoutInflater.from(linearLayout.getContext()).inflate(R.layout.view_rebate, null);
            rabateView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(19f)));
            String rebateText = String.format("返%s%s", UICompatUtils.getString(linearLayout.getContext(), R.string.str_rmb), rebateAmount);
            ((TextView) rabateView).setText(rebateText);
            if (isPast) {//过期
                rabateView.setBackgroundResource(R.drawable.bg_view_expired);
            }
            linearLayout.addView(rabateView);
        }
    }
}
