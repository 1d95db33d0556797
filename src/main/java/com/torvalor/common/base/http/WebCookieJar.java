/*
 * An OkHttp cookie jar that also keeps the imported WebView CookieManager in step with the app
 * session. Response cookies are stored per host in a static map and copied into the WebView store.
 * Each outgoing request gets the stored cookies for its host, plus a token cookie built from the
 * current AccountService token when the host belongs to AppConfig.appUrlPaths, plus any token
 * cookie the WebView holds for that URL. syncToWebView pushes the token into the WebView for every
 * configured domain, and getAllCookies exposes the stored map together with the last request's
 * list.
 */
package com.torvalor.common.base.http;

import android.content.Context;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.Logger;
import com.syvilor.common.util.StringUtils;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.constant.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class WebCookieJar implements CookieJar {

    private static final String TOKEN_KEY = "token";
    private static String token = "";
    /**
     * Static and shared by all calls; every read and write synchronizes on the map itself, since
     * OkHttp may call the jar from several threads.
     */
    private static HashMap<String, List<Cookie>> cookieStore = new HashMap<>();
    private static volatile WebCookieJar instance;
    /**
     * Replaced rather than cleared by each loadForRequest; getAllCookies reports it under the key
     * "appAdd".
     */
    private List<Cookie> lastRequestCookies = new ArrayList<>();

    private WebCookieJar() {
    }

    /**
     * Double-checked locking; because instance is volatile, other threads see only a fully
     * constructed object.
     */
    public static WebCookieJar getInstance() {
        if (instance == null) {
            synchronized (WebCookieJar.class) {
                if (instance == null) {
                    instance = new WebCookieJar();
                }
            }
        }
        return instance;
    }

    public void syncToWebView(Context context) {
        token = ServiceLocator.getService(AccountService.class).getToken();
        String value = TOKEN_KEY + "=" + token;
        // Example: with appUrlPaths [".example.com"] and token abc, the cookie string is
        // token=abc;path=/;domain=.example.com; and it is set against that domain string.
        for (int i = 0; i < AppConfig.appUrlPaths.size(); i++) {
            String domain = AppConfig.appUrlPaths.get(i);
            String cookie = value + ";path=/;domain=" + domain + ";";
            setWebCookie(context, domain, cookie);
            Logger.debug("set cookie to url - " + domain);
        }
    }

    private String getToken() {
        // The current token is read from AccountService on every call and cached in token.
        token = ServiceLocator.getService(AccountService.class).getToken();
        return token;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {

        // A null or empty list leaves the stored cookies for that host untouched.
        if (cookies == null || cookies.isEmpty()) return;

        synchronized (cookieStore) {
            // A response's cookies replace the whole list for its host rather than merging, so a
            // later response with fewer cookies drops the rest.
            cookieStore.put(url.host(), cookies);
        }
        //用来保存cookie,
        for (Cookie cookie : cookies) {
            //拼接Cookie
            String cookieStr = cookie.name() + "=" + cookie.value() + ";path=/;" + "domain=" + cookie.domain() + ";";
            //保存Cookie
            setWebCookie(AppHolder.application, cookie.domain(), cookieStr);
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        synchronized (cookieStore) {
            if (cookieStore.get(url.host()) != null) {
                cookies.addAll(cookieStore.get(url.host()));
            }
        }

        // 主动同步token
        if (isAppHost(url.host())) {
            // The token is read fresh through getToken for each request, so a login or logout
            // shows up without calling syncToWebView.
            Cookie tokenCookie = new Cookie.Builder().name(TOKEN_KEY).value(getToken()).domain(url.host()).build();
            cookies.add(tokenCookie);
        }

        // Any throwable from the WebView cookie store is caught and logged, so the request still
        // goes out with the cookies gathered so far.
        try {
            CookieSyncManager.createInstance(AppHolder.application);
            String cookieStr = CookieManager.getInstance().getCookie(url.url().toString());

            // Only pairs named token are taken from the WebView string; the single-pair branch
            // handles a string with no separator.
            if (StringUtils.isNotEmpty(cookieStr)) {
                if (StringUtils.contains(cookieStr, ";")) {
                    String[] split = cookieStr.split(";");
                    for (String pairs : split) {
                        Cookie parseCookie = parseCookie(url.host(), pairs);
                        if (parseCookie != null && StringUtils.isEqual(parseCookie.name(), TOKEN_KEY)) {
                            cookies.add(parseCookie);
                        }
                    }
                } else {
                    Cookie parseCookie = parseCookie(url.host(), cookieStr);
                    if (parseCookie != null && StringUtils.isEqual(parseCookie.name(), TOKEN_KEY)) {
                        cookies.add(parseCookie);
                    }
                }
            }
        } catch (Throwable e) {
            Logger.error("加载web cookie出错!!!");
        }

        lastRequestCookies = cookies;

        return cookies;
    }

    private boolean isAppHost(String host) {
        if (StringUtils.isEmpty(host) || AppConfig.appUrlPaths == null) {
            return false;
        }
        String lowerHost = host.toLowerCase(Locale.US);
        for (int i = 0; i < AppConfig.appUrlPaths.size(); i++) {
            String domain = AppConfig.appUrlPaths.get(i);
            // Null entries, and entries that reduce to an empty domain, are skipped.
            if (domain == null) {
                continue;
            }
            HttpUrl parsed = HttpUrl.parse(domain.trim());
            String appDomain = parsed != null ? parsed.host() : domain.trim();
            while (appDomain.startsWith(".")) {
                appDomain = appDomain.substring(1);
            }
            appDomain = appDomain.toLowerCase(Locale.US);
            if (appDomain.isEmpty()) {
                continue;
            }
            if (lowerHost.equals(appDomain) || lowerHost.endsWith("." + appDomain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Splits at the first '=' only, so "token=a=b" gives name token and value a=b; a blank host, a
     * missing '=' or an empty value returns null, and trimming removes the space left after each
     * ';' split.
     */
    private Cookie parseCookie(String host, String pairs) {
        if (StringUtils.isNotEmpty(host) && StringUtils.contains(pairs, "=")) {
            String[] cookieNameValue = pairs.split("=", 2);
            if (cookieNameValue.length > 1 && !cookieNameValue[1].isEmpty()) {
                return new Cookie.Builder().name(cookieNameValue[0].trim()).value(cookieNameValue[1].trim()).domain(host).build();
            }
        }
        return null;
    }

    /**
     * Builds a new map each time, but its values are the same list objects held in cookieStore and
     * lastRequestCookies.
     */
    public HashMap<String, List<Cookie>> getAllCookies() {
        HashMap<String, List<Cookie>> map = new HashMap<>();
        map.put("appAdd", lastRequestCookies);
        synchronized (cookieStore) {
            map.putAll(cookieStore);
        }
        return map;
    }


    //设置WebCookie
    private void setWebCookie(Context context, String url, String cookie) {
        // createInstance runs before CookieSyncManager.getInstance() on every write, and sync then
        // asks the store to persist the cookie.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();
    }

}
