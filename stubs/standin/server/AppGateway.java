// Stand-in for the app's API gateway (the paths under app/): accounts, SMS login, goods, messages, favourites, orders.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Answers in the app's BizResponse form: {code, success, data} or {code, success:false, error:{tip, message}}.
 * Public paths treat a missing or unknown token as a guest; account paths answer the login-expired
 * code for it. "{base}" in answers stands for the server's own address.
 */
final class AppGateway {

    static final String LOGIN_EXPIRED = "-20005";
    private static final long SMS_TTL_MS = 5 * 60 * 1000L;
    private static final long TOKEN_TTL_MS = 7 * 24 * 3600 * 1000L;
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");

    /** Parameters and session of one request, in whichever form the app sent them. */
    static final class Call {
        final Map<String, Object> params;
        final String token;
        final Map<String, Part> files;

        Call(Map<String, Object> params, String token, Map<String, Part> files) {
            this.params = params;
            this.token = token;
            this.files = files;
        }

        String str(String key) {
            Object v = params.get(key);
            return v == null ? "" : String.valueOf(v).trim();
        }

        int integer(String key, int fallback) {
            try {
                return Integer.parseInt(str(key));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    static final class Part {
        final String fileName;
        final byte[] bytes;

        Part(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class Expiring {
        final String value;
        final long expiresAt;

        Expiring(String value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }

    private final int pageSize;
    private final JSONObject catalog;
    private final List<JSONObject> goods = new ArrayList<>();
    private final Map<String, JSONObject> goodsById = new HashMap<>();
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, Expiring> sessions = new HashMap<>();   // token -> userId
    private final Map<String, Expiring> smsCodes = new HashMap<>();   // phone -> code
    private final Map<String, String[]> mergeTokens = new HashMap<>(); // token -> {userId, phone}
    private final List<JSONObject> messages = new ArrayList<>();      // newest first
    private final Map<String, Set<String>> readMessages = new HashMap<>();
    private final Map<String, LinkedHashMap<String, JSONObject>> favourites = new HashMap<>();
    private final List<JSONObject> orders = new ArrayList<>();        // newest first
    private final JSONObject orderTexts;
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final Map<String, JSONObject> devices = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 20001;

    AppGateway(JSONObject goodsSeed, JSONObject catalog, JSONObject userSeed) {
        this.catalog = catalog;
        pageSize = goodsSeed.getIntValue("pageSize");
        for (Object o : goodsSeed.getJSONArray("goods")) {
            JSONObject g = (JSONObject) o;
            goods.add(g);
            goodsById.put(g.getString("num_iid"), g);
        }
        for (Object o : userSeed.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            users.put(u.getString("userId"), u);
            LinkedHashMap<String, JSONObject> favs = new LinkedHashMap<>();
            for (Object id : u.getJSONArray("favourites")) {
                favs.put((String) id, goodsItem(goodsById.get(id)));
            }
            favourites.put(u.getString("userId"), favs);
        }
        for (Object o : userSeed.getJSONArray("messages")) {
            JSONObject m = (JSONObject) o;
            m.put("date", LocalDate.now().minusDays(m.getIntValue("daysAgo")).toString());
            messages.add(m);
            if (m.getBooleanValue("read")) {
                readSet(m.getString("to")).add(m.getString("id"));
            }
        }
        for (Object o : userSeed.getJSONArray("orders")) {
            orders.add((JSONObject) o);
        }
        Comparator<JSONObject> byAge = Comparator.comparingInt(m -> m.getIntValue("daysAgo"));
        messages.sort(byAge);
        orders.sort(byAge);
        orderTexts = userSeed.getJSONObject("orderTexts");
    }

    static JSONObject ok(Object data) {
        JSONObject r = new JSONObject(true);
        r.put("code", "200");
        r.put("success", true);
        r.put("data", data);
        return r;
    }

    static JSONObject fail(String code, String message) {
        JSONObject error = new JSONObject(true);
        error.put("tip", 0);
        error.put("message", message);
        JSONObject r = new JSONObject(true);
        r.put("code", code);
        r.put("success", false);
        r.put("error", error);
        return r;
    }

    synchronized JSONObject handle(String path, Call c) {
        try {
            return ok(dispatch(path, c));
        } catch (Fail f) {
            JSONObject r = fail(f.code, f.getMessage());
            if (path.equals("sendSms") || path.equals("login") || path.equals("user/bindPhone")) {
                // shown as a dialog: the login and bind screens turn their error toasts off
                r.getJSONObject("error").put("tip", 1);
            }
            return r;
        }
    }

    synchronized String sentSmsCode(String phone) {
        Expiring code = smsCodes.get(phone);
        return code == null ? null : code.value;
    }

    synchronized byte[] avatar(String name) {
        return avatars.get(name);
    }

    private Object dispatch(String path, Call c) {
        switch (path) {
            case "sendSms": return sendSms(c);
            case "login": return login(c);
            case "logout": sessions.remove(c.token); return "已退出登录";
            case "user/close": return closeAccount(c);
            case "user/bindPhone": return bindPhone(c);
            case "user/mergeAccount": return mergeAccount(c);
            case "user/asset.do": return asset(user(c));
            case "user/updateHeadImg.do": return uploadAvatar(c);
            case "user/getRecommend.do": return user(c).getIntValue("recommend");
            case "user/setRecommend.do": return setRecommend(c);
            case "hotWords": return hotWords();
            case "supposeSearch": return supposeSearch(c.str("searchKey"));
            case "suggestWords": return suggestWords(c.str("keyword"));
            case "doPostQueryGoodsList": return search(c);
            case "topSearch.do": return topSearch(c);
            case "doPostQueryGoodsDetailList": return detail(c);
            case "doPostQueryAlikeGoodsList": return alike(c);
            case "getGoodsLink": return goodsLink(c);
            case "categories": return listOf("list", catalog.getJSONArray("categories"));
            case "appBanner/appBannerList": return tagged("banners", c.str("tagCode"));
            case "functionEntry/functionEntryList": return tagged("entries", c.str("tagCode"));
            case "platformNavigation/platformNavigationList": return tagged("navigations", c.str("tagCode"));
            case "tabBar/getTabBarList": return catalog.getJSONArray("tabBars");
            case "popup/getPopup": return popup(c);
            case "splash": return splash(c.str("imageType"));
            case "msg/list": return messageList(c);
            case "msg/detail": return messageDetail(c);
            case "msg/read": return markAllRead(c);
            case "msg/unreadAmount": return unreadAmount(c);
            case "order/grant/getUserOrderList": return orderList(c);
            case "productStore/isStore": return toggleFavourite(c);
            case "productStore/queryList": return favouriteList(c);
            case "resourceRedirect/getResourceLinkPath": return resourceLink(c.str("resourceCode"), c.str("resourceNo"), c);
            case "resourceRedirect/getResourceLinkPathByActivityConfigNo": return activityLink(c);
            case "publisher/create": return createPublisher(c);
            case "device/uploadDevice": return uploadDevice(c);
            case "device/uploadChannel": return uploadChannel(c);
            default: throw new Fail("404", "接口不存在: " + path);
        }
    }

    // ---- accounts

    private JSONObject guest(Call c) {
        Expiring s = c.token == null ? null : sessions.get(c.token);
        if (s == null) {
            return null;
        }
        if (s.expiresAt < System.currentTimeMillis()) {
            sessions.remove(c.token);
            return null;
        }
        return users.get(s.value);
    }

    private JSONObject user(Call c) {
        JSONObject u = guest(c);
        if (u == null) {
            throw new Fail(LOGIN_EXPIRED, "登录已过期，请重新登录");
        }
        return u;
    }

    private Object sendSms(Call c) {
        String phone = c.str("phone");
        if (!PHONE.matcher(phone).matches()) {
            throw new Fail("1001", "请输入正确的手机号");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(phone, new Expiring(code, System.currentTimeMillis() + SMS_TTL_MS));
        System.err.println("[stand-in] SMS " + c.str("smsType") + " to " + phone + ": " + code);
        return "验证码已发送";
    }

    private JSONObject login(Call c) {
        if (!c.str("quickToken").isEmpty()) {
            throw new Fail("1002", "一键登录不可用，请使用短信验证码登录");
        }
        String phone = c.str("phone");
        checkSmsCode(phone, c.str("smsCode"));
        JSONObject user = userByPhone(phone);
        boolean isNew = user == null;
        if (isNew) {
            user = new JSONObject(true);
            user.put("userId", String.valueOf(nextUserId++));
            user.put("phone", phone);
            user.put("headImgUrl", "");
            user.put("recommend", 1);
            user.put("withdrawn", "0.00");
            users.put(user.getString("userId"), user);
            favourites.put(user.getString("userId"), new LinkedHashMap<String, JSONObject>());
        }
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(token, new Expiring(user.getString("userId"), System.currentTimeMillis() + TOKEN_TTL_MS));
        JSONObject info = new JSONObject(true);
        info.put("userId", user.getString("userId"));
        info.put("token", token);
        info.put("phone", phone);
        info.put("headImgUrl", user.getString("headImgUrl"));
        info.put("bindRelationFlag", user.getBooleanValue("authorized"));
        info.put("newUserFlag", isNew);
        return info;
    }

    private void checkSmsCode(String phone, String smsCode) {
        Expiring sms = smsCodes.get(phone);
        if (sms == null || sms.expiresAt < System.currentTimeMillis()) {
            throw new Fail("1003", "验证码已失效，请重新获取");
        }
        if (!sms.value.equals(smsCode)) {
            throw new Fail("1004", "验证码错误");
        }
        smsCodes.remove(phone);
    }

    private JSONObject userByPhone(String phone) {
        JSONObject user = null;
        for (JSONObject u : users.values()) {
            if (phone.equals(u.getString("phone"))) {
                user = u;
            }
        }
        return user;
    }

    /** A number no other account holds is bound at once; one that another holds needs a merge. */
    private JSONObject bindPhone(Call c) {
        JSONObject user = user(c);
        String phone = c.str("phone");
        checkSmsCode(phone, c.str("smsCode"));
        JSONObject owner = userByPhone(phone);
        JSONObject result = new JSONObject(true);
        if (owner == null || owner == user) {
            user.put("phone", phone);
            result.put("bindSuccess", true);
        } else {
            String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
            mergeTokens.put(token, new String[]{user.getString("userId"), phone});
            result.put("merge", true);
            result.put("mergeToken", token);
            result.put("message", "该手机号已绑定其他账户");
        }
        return result;
    }

    /** Moves the number of a bind's merge token from the account that held it to the caller's. */
    private Object mergeAccount(Call c) {
        JSONObject user = user(c);
        String[] merge = mergeTokens.get(c.str("mergeToken"));
        if (merge == null || !merge[0].equals(user.getString("userId"))) {
            throw new Fail("1005", "换绑已失效，请重新绑定");
        }
        mergeTokens.remove(c.str("mergeToken"));
        JSONObject owner = userByPhone(merge[1]);
        if (owner != null) {
            owner.put("phone", "");
        }
        user.put("phone", merge[1]);
        return "换绑成功";
    }

    private Object closeAccount(Call c) {
        String userId = user(c).getString("userId");
        users.remove(userId);
        favourites.remove(userId);
        sessions.values().removeIf(s -> s.value.equals(userId));
        return "账号已注销";
    }

    private JSONObject asset(JSONObject user) {
        LocalDate today = LocalDate.now();
        BigDecimal total = BigDecimal.ZERO, month = BigDecimal.ZERO, day = BigDecimal.ZERO,
                lastMonth = BigDecimal.ZERO, settled = BigDecimal.ZERO;
        for (JSONObject o : orders) {
            if (!o.getString("userId").equals(user.getString("userId")) || "INVALID".equals(o.getString("orderStatus"))) {
                continue;
            }
            BigDecimal commission = o.getBigDecimal("commission");
            LocalDate date = today.minusDays(o.getIntValue("daysAgo"));
            total = total.add(commission);
            if ("SETTLED".equals(o.getString("orderStatus"))) {
                settled = settled.add(commission);
            }
            if (date.withDayOfMonth(1).equals(today.withDayOfMonth(1))) {
                month = month.add(commission);
            } else if (date.withDayOfMonth(1).equals(today.minusMonths(1).withDayOfMonth(1))) {
                lastMonth = lastMonth.add(commission);
            }
            if (date.equals(today)) {
                day = day.add(commission);
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("totalCommission", money(total));
        info.put("monthCommission", money(month));
        info.put("dailyCommission", money(day));
        info.put("lastMonthCommission", money(lastMonth));
        info.put("balanceAmount", money(settled.subtract(user.getBigDecimal("withdrawn"))));
        return info;
    }

    private JSONObject uploadAvatar(Call c) {
        JSONObject user = user(c);
        Part file = c.files.get("file");
        if (file == null || file.bytes.length == 0) {
            throw new Fail("1005", "请选择头像图片");
        }
        String ext = file.fileName != null && file.fileName.lastIndexOf('.') > 0
                ? file.fileName.substring(file.fileName.lastIndexOf('.')) : ".jpg";
        String name = "avatar_" + user.getString("userId") + "_" + (avatars.size() + 1) + ext;
        avatars.put(name, file.bytes);
        user.put("headImgUrl", "{base}avatar/" + name);
        JSONObject info = new JSONObject();
        info.put("url", user.getString("headImgUrl"));
        return info;
    }

    private Object setRecommend(Call c) {
        JSONObject user = user(c);
        int status = c.integer("status", -1);
        if (status != 0 && status != 1) {
            throw new Fail("1006", "参数错误");
        }
        user.put("recommend", status);
        return status == 1 ? "已开启" : "已关闭";
    }

    private Object createPublisher(Call c) {
        JSONObject user = user(c);
        if (c.str("topAuthCode").isEmpty()) {
            throw new Fail("1007", "淘宝授权失败，请重试");
        }
        user.put("authorized", true);
        JSONObject data = new JSONObject(true);
        data.put("relationID", "R" + user.getString("userId"));
        data.put("specialID", "S" + user.getString("userId"));
        return data;
    }

    private Object uploadDevice(Call c) {
        String key = c.str("hardware").isEmpty() ? c.str("deviceToken") : c.str("hardware");
        devices.put(key, new JSONObject(c.params));
        return "ok";
    }

    private Object uploadChannel(Call c) {
        if (c.str("h5Channel").isEmpty()) {
            throw new Fail("1008", "渠道为空");
        }
        JSONObject user = guest(c);
        devices.put("channel:" + (user == null ? c.token : user.getString("userId")), new JSONObject(c.params));
        return "ok";
    }

    // ---- goods

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static boolean couponOverdue(JSONObject g) {
        String end = g.getString("coupon_end_time");
        return end == null || end.isEmpty() || LocalDate.parse(end).isBefore(LocalDate.now());
    }

    /** One goods in the list form the models read (GoodsInfoItem / GoodsListItem keys). */
    private JSONObject goodsItem(JSONObject g) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"num_iid", "title", "short_title", "source", "isTmall", "seller_id",
                "reserve_price", "zk_final_price", "volume"}) {
            o.put(k, g.get(k));
        }
        BigDecimal price = g.getBigDecimal("zk_final_price");
        int coupon = g.getIntValue("coupon");
        int couponMin = g.getIntValue("couponMin");
        boolean hasCoupon = coupon > 0 && !couponOverdue(g);
        if (coupon > 0) {
            o.put("coupon_id", "C" + g.getString("num_iid"));
            // the app reads the coupon's amount (LeadRebateCache: Long.valueOf, dialogs: "%s元券")
            o.put("coupon_info", String.valueOf(coupon));
            o.put("coupon_start_time", LocalDate.parse(g.getString("coupon_end_time")).minusMonths(3).toString());
            o.put("coupon_end_time", g.getString("coupon_end_time"));
            o.put("coupon_share_url", "{base}h5/goods.html?id=" + g.getString("num_iid"));
        }
        BigDecimal finalPrice = hasCoupon && price.compareTo(BigDecimal.valueOf(couponMin)) >= 0
                ? price.subtract(BigDecimal.valueOf(coupon)) : price;
        BigDecimal rebate = finalPrice.multiply(g.getBigDecimal("rate"));
        o.put("hasCoupon", hasCoupon);
        o.put("finalPrice", money(finalPrice));
        o.put("hasRebate", rebate.signum() > 0);
        o.put("rebateAmount", money(rebate));
        o.put("pict_url", "{base}img/" + g.getString("pict") + ".png");
        String tag = g.getBooleanValue("isTmall") ? "TMALL" : g.getString("source");
        o.put("tagCode", tag);
        o.put("tagImgs", Collections.singletonList("{base}img/tag_" + tag + ".png"));
        return o;
    }

    private JSONObject goods(String id) {
        JSONObject g = goodsById.get(id);
        if (g == null) {
            throw new Fail("2001", "商品已下架");
        }
        return g;
    }

    private JSONObject page(List<?> all, int page, String listKey) {
        int from = Math.min((Math.max(page, 1) - 1) * pageSize, all.size());
        int to = Math.min(from + pageSize, all.size());
        JSONObject r = new JSONObject(true);
        r.put(listKey, new ArrayList<>(all.subList(from, to)));
        r.put("hasNext", to < all.size());
        return r;
    }

    private static JSONObject listOf(String key, Object list) {
        JSONObject r = new JSONObject();
        r.put(key, list);
        return r;
    }

    private boolean isPlatform(String source) {
        return catalog.getJSONObject("platforms").containsKey(source);
    }

    private JSONObject search(Call c) {
        String[] terms = c.str("searchKey").toLowerCase(Locale.ROOT).split("\\s+");
        String source = c.str("source");
        boolean couponOnly = Boolean.parseBoolean(c.str("onlyShowCoupon"));
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject g : goods) {
            String text = (g.getString("title") + " " + g.getString("short_title") + " " + g.getString("category"))
                    .toLowerCase(Locale.ROOT);
            boolean match = true;
            for (String t : terms) {
                match &= text.contains(t);
            }
            JSONObject item = goodsItem(g);
            if (match && (!isPlatform(source) || source.equals(g.getString("source")))
                    && (!couponOnly || item.getBooleanValue("hasCoupon"))) {
                hits.add(item);
            }
        }
        Comparator<JSONObject> byPrice = Comparator.comparing(o -> o.getBigDecimal("finalPrice"));
        switch (c.str("sortType")) {
            case "total_sales_des": hits.sort(Comparator.comparingInt((JSONObject o) -> o.getIntValue("volume")).reversed()); break;
            case "price_des": hits.sort(byPrice.reversed()); break;
            case "price_asc": hits.sort(byPrice); break;
            default: break; // overall: the catalogue's own order
        }
        return page(hits, c.integer("page", 1), "list");
    }

    private JSONObject topSearch(Call c) {
        String source = c.str("source");
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject g : goods) {
            if (!isPlatform(source) || source.equals(g.getString("source"))) {
                hits.add(goodsItem(g));
            }
        }
        hits.sort(Comparator.comparingInt((JSONObject o) -> o.getIntValue("volume")).reversed());
        return page(hits, c.integer("page", 1), "list");
    }

    private JSONObject hotWords() {
        JSONArray list = new JSONArray();
        for (Object word : catalog.getJSONArray("hotWords")) {
            JSONObject w = new JSONObject(true);
            w.put("name", word);
            w.put("link", "yyyq://app.example/search/search?searchKey=" + word);
            list.add(w);
        }
        return listOf("list", list);
    }

    /** Up to ten goods titles that contain the keyword, as the search box's suggestions. */
    private JSONObject suggestWords(String keyword) {
        JSONArray words = new JSONArray();
        for (JSONObject g : goods) {
            if (!keyword.isEmpty() && g.getString("title").contains(keyword) && words.size() < 10) {
                words.add(g.getString("title"));
            }
        }
        return listOf("list", words);
    }

    /** The goods a copied text names: its id, title or short title, or a title containing the text. */
    private JSONObject supposeSearch(String text) {
        if (text.isEmpty()) {
            return null;
        }
        for (JSONObject g : goods) {
            if (text.contains(g.getString("num_iid")) || text.contains(g.getString("title"))
                    || text.contains(g.getString("short_title")) || g.getString("title").contains(text)) {
                return goodsItem(g);
            }
        }
        return null;
    }

    private JSONObject detail(Call c) {
        JSONObject g = goods(c.str("num_iid"));
        JSONObject d = goodsItem(g);
        String id = g.getString("num_iid");
        JSONObject platform = catalog.getJSONObject("platforms").getJSONObject(g.getString("source"));
        JSONObject user = guest(c);
        d.put("pic_url", d.getString("pict_url"));
        d.put("picList", Collections.singletonList(d.getString("pict_url")));
        d.put("goods_detail_pics", Collections.singletonList("{base}img/detail_" + id + ".png"));
        d.put("goods_tw_detail_url", "{base}h5/goods.html?id=" + id);
        d.put("item_url", platform.getString("itemUrl") + id);
        JSONObject shop = new JSONObject(true);
        shop.put("shopTitle", platform.getString("name") + "店铺" + g.getString("seller_id"));
        shop.put("shopIcon", "{base}img/shop_" + g.getString("seller_id") + ".png");
        d.put("shopInfo", shop);
        d.put("isCollection", user != null && favourites.get(user.getString("userId")).containsKey(id));
        d.put("isCouponOverdue", g.getIntValue("coupon") > 0 && couponOverdue(g));
        JSONObject share = new JSONObject(true);
        share.put("shareImg", d.getString("pict_url"));
        share.put("shareTitle", g.getString("short_title"));
        share.put("shareContent", "券后价 " + d.getString("finalPrice") + " 元");
        share.put("shareChannel", Arrays.asList("WEIXIN", "WEIXIN_CIRCLE", "QQ"));
        share.put("shareLink", "{base}h5/goods.html?id=" + id);
        share.put("taokl", "TB".equals(g.getString("source")) ? "￥" + Long.toString(Long.parseLong(id), 36).toUpperCase(Locale.ROOT) + "￥" : "");
        d.put("shareInfo", share);
        d.put("rebateHelpUrl", "{base}h5/help.html#grant");
        return d;
    }

    private JSONObject alike(Call c) {
        JSONObject self = goodsById.get(c.str("goodsId"));
        String key = c.str("searchKey");
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject g : goods) {
            boolean related = self != null ? g.getString("category").equals(self.getString("category"))
                    : !key.isEmpty() && g.getString("title").contains(key);
            if (related && g != self) {
                hits.add(goodsItem(g));
            }
        }
        hits.sort(Comparator.comparingInt((JSONObject o) -> o.getIntValue("volume")).reversed());
        return listOf("list", hits.subList(0, Math.min(pageSize, hits.size())));
    }

    private boolean authorizedFor(String platformCode, Call c) {
        JSONObject platform = catalog.getJSONObject("platforms").getJSONObject(platformCode);
        if (platform == null || !platform.getBooleanValue("needsAuth")) {
            return true;
        }
        JSONObject user = guest(c);
        return user != null && user.getBooleanValue("authorized");
    }

    private JSONObject goodsLink(Call c) {
        JSONObject g = goods(c.str("num_iid"));
        String id = g.getString("num_iid");
        String source = g.getString("source");
        JSONObject platform = catalog.getJSONObject("platforms").getJSONObject(source);
        JSONObject link = new JSONObject(true);
        link.put("clickUrl", platform.getString("itemUrl") + id);
        link.put("appLink", platform.getString("appLink") + id);
        JSONObject wechat = platform.getJSONObject("wechatApp");
        if (wechat != null) {
            JSONObject app = new JSONObject(true);
            app.put("appId", wechat.getString("appId"));
            app.put("pagePath", wechat.getString("pagePath") + id);
            link.put("wechatApp", app);
        }
        link.put("thirdBigPlatformCode", platformCode(source));
        link.put("doesAuthorized", authorizedFor(source, c));
        return link;
    }

    /** The code the app's authorization knows a platform by (Taobao's is ALI), else its key. */
    private String platformCode(String key) {
        JSONObject platform = catalog.getJSONObject("platforms").getJSONObject(key);
        return platform != null && platform.containsKey("thirdBigPlatformCode") ? platform.getString("thirdBigPlatformCode") : key;
    }

    // ---- home content

    private JSONArray tagged(String table, String tagCode) {
        JSONArray list = new JSONArray();
        for (Object o : catalog.getJSONArray(table)) {
            JSONObject item = (JSONObject) o;
            if (item.getString("tagCode").equals(tagCode)) {
                JSONObject copy = new JSONObject(new LinkedHashMap<>(item));
                copy.remove("tagCode");
                list.add(copy);
            }
        }
        return list;
    }

    private JSONObject popup(Call c) {
        String today = LocalDate.now().toString();
        boolean loggedIn = guest(c) != null;
        for (Object o : catalog.getJSONArray("popups")) {
            JSONObject p = (JSONObject) o;
            if (today.compareTo(p.getString("start")) >= 0 && today.compareTo(p.getString("end")) <= 0
                    && (loggedIn || !p.getBooleanValue("loginOnly"))) {
                return p;
            }
        }
        return null;
    }

    private JSONObject splash(String imageType) {
        JSONArray all = catalog.getJSONArray("splash");
        for (Object o : all) {
            if (((JSONObject) o).getString("imageType").equals(imageType)) {
                return (JSONObject) o;
            }
        }
        return all.getJSONObject(0);
    }

    private JSONObject resourceLink(String code, String resourceNo, Call c) {
        for (Object o : catalog.getJSONArray("resources")) {
            JSONObject r = (JSONObject) o;
            if (r.getString("resourceCode").equals(code)) {
                JSONObject link = new JSONObject(new LinkedHashMap<>(r));
                link.remove("resourceCode");
                String platform = (String) link.remove("platform");
                if (platform != null) {
                    link.put("thirdBigPlatformCode", platformCode(platform));
                }
                if (!resourceNo.isEmpty() && link.containsKey("insideWebUrl") && link.getString("insideWebUrl").startsWith("{base}")) {
                    link.put("insideWebUrl", link.getString("insideWebUrl") + "&no=" + resourceNo);
                }
                link.put("doesAuthorized", platform == null || authorizedFor(platform, c));
                return link;
            }
        }
        throw new Fail("3001", "活动已结束");
    }

    private JSONObject activityLink(Call c) {
        for (Object o : catalog.getJSONArray("activities")) {
            JSONObject a = (JSONObject) o;
            if (a.getString("activityConfigNo").equals(c.str("activityConfigNo"))) {
                return resourceLink(a.getString("resourceCode"), "", c);
            }
        }
        throw new Fail("3001", "活动已结束");
    }

    // ---- messages

    private Set<String> readSet(String userId) {
        Set<String> set = readMessages.get(userId);
        if (set == null) {
            set = new HashSet<>();
            readMessages.put(userId, set);
        }
        return set;
    }

    private List<JSONObject> inbox(String userId) {
        List<JSONObject> list = new ArrayList<>();
        Set<String> read = readSet(userId);
        for (JSONObject m : messages) {
            String to = m.getString("to");
            if (to == null || to.equals(userId)) {
                JSONObject item = new JSONObject(true);
                for (String k : new String[]{"id", "date", "title", "content"}) {
                    item.put(k, m.get(k));
                }
                item.put("read", read.contains(m.getString("id")));
                list.add(item);
            }
        }
        return list;
    }

    private JSONObject messageList(Call c) {
        return page(inbox(user(c).getString("userId")), c.integer("page", 1), "list");
    }

    private JSONObject messageDetail(Call c) {
        String userId = user(c).getString("userId");
        for (JSONObject m : inbox(userId)) {
            if (m.getString("id").equals(c.str("msgId"))) {
                readSet(userId).add(m.getString("id"));
                m.remove("read");
                return m;
            }
        }
        throw new Fail("4001", "消息不存在");
    }

    private Object markAllRead(Call c) {
        String userId = user(c).getString("userId");
        for (JSONObject m : inbox(userId)) {
            readSet(userId).add(m.getString("id"));
        }
        return "ok";
    }

    private JSONObject unreadAmount(Call c) {
        int amount = 0;
        for (JSONObject m : inbox(user(c).getString("userId"))) {
            amount += m.getBooleanValue("read") ? 0 : 1;
        }
        JSONObject r = new JSONObject();
        r.put("amount", amount);
        return r;
    }

    // ---- orders and favourites

    private JSONObject orderList(Call c) {
        String userId = user(c).getString("userId");
        String status = c.str("orderStatus");
        LocalDate today = LocalDate.now();
        List<JSONObject> list = new ArrayList<>();
        BigDecimal settled = BigDecimal.ZERO, unsettled = BigDecimal.ZERO;
        for (JSONObject o : orders) {
            if (!o.getString("userId").equals(userId)) {
                continue;
            }
            String s = o.getString("orderStatus");
            if ("SETTLED".equals(s)) {
                settled = settled.add(o.getBigDecimal("commission"));
            } else if ("UNSETTLED".equals(s)) {
                unsettled = unsettled.add(o.getBigDecimal("commission"));
            }
            if (!status.isEmpty() && !status.equals(s)) {
                continue;
            }
            JSONObject item = goodsItem(goods(o.getString("num_iid")));
            item.put("paymentAmount", o.getString("paymentAmount"));
            item.put("rebateAmount", o.getString("commission"));
            item.put("orderStatus", s);
            List<String> flow = new ArrayList<>();
            flow.add("订单号 " + o.getString("orderNo"));
            flow.add("下单时间 " + today.minusDays(o.getIntValue("daysAgo")));
            if (o.containsKey("settledDaysAgo")) {
                flow.add(("SETTLED".equals(s) ? "结算时间 " : "失效时间 ") + today.minusDays(o.getIntValue("settledDaysAgo")));
            }
            item.put("orderFlow", flow);
            list.add(item);
        }
        JSONObject r = page(list, c.integer("page", 1), "list");
        r.putAll(orderTexts);
        r.put("settlementCommission", money(settled));
        r.put("unsettledCommission", money(unsettled));
        return r;
    }

    private Object toggleFavourite(Call c) {
        String userId = user(c).getString("userId");
        String id = c.str("num_iid");
        String type = c.str("type");
        if (id.isEmpty()) {
            throw new Fail("5001", "商品参数错误");
        }
        LinkedHashMap<String, JSONObject> favs = favourites.get(userId);
        if ("add".equals(type)) {
            JSONObject item;
            if (goodsById.containsKey(id)) {
                item = goodsItem(goodsById.get(id));
            } else {
                item = new JSONObject(true);
                for (String k : new String[]{"num_iid", "short_title", "seller_id", "coupon_id", "title", "pict_url",
                        "reserve_price", "zk_final_price", "coupon_info", "coupon_end_time"}) {
                    item.put(k, c.str(k));
                }
            }
            LinkedHashMap<String, JSONObject> newest = new LinkedHashMap<>();
            newest.put(id, item);
            favs.remove(id);
            newest.putAll(favs);
            favs.clear();
            favs.putAll(newest);
        } else if ("cancel".equals(type)) {
            favs.remove(id);
        } else {
            throw new Fail("5002", "不支持的操作");
        }
        return type;
    }

    private JSONObject favouriteList(Call c) {
        List<JSONObject> list = new ArrayList<>(favourites.get(user(c).getString("userId")).values());
        return page(list, c.integer("page", 1), "list");
    }
}
