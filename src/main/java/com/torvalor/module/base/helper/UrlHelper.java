/*
 * Resolves a possibly relative link against a base URL by string work. The target keeps its own
 * scheme if it has one; otherwise the base's origin (scheme, host and any explicit port) is joined
 * either with the target when it starts with "/", or with the base's directory after leading "./"
 * and "../" steps are applied. getOrigin and getBasePath also serve the public getBaseUrl.
 */
package com.torvalor.module.base.helper;

import com.syvilor.common.util.StringUtils;

import java.net.URL;

public class UrlHelper {
    private static final String SEPARATOR = "/";
    private static final String PARENT_DIR = "../";
    private static final String CURRENT_DIR = "./";

    public static String resolveUrl(String baseUrl, String targetUrl) {
        // A target with its own scheme is returned as it is. Every "//" in the path part of the
        // target becomes "/". A target starting with "//" is therefore treated as origin-relative.
        if (targetUrl != null && targetUrl.matches("[A-Za-z][A-Za-z0-9+.-]*://.*")) {
            return targetUrl;
        }
        // Only the part before the first '?' or '#' has "//" collapsed, so a query or fragment
        // keeps its text: "a//b?x=//y" becomes "a/b?x=//y".
        int tail = getQueryStart(targetUrl);
        String newTarget = tail < 0 ? StringUtils.replace(targetUrl, "//", SEPARATOR)
                : StringUtils.replace(targetUrl.substring(0, tail), "//", SEPARATOR) + targetUrl.substring(tail);

        // 处理baseUrl为非路径形式
        String formatUrl = baseUrl;
        // Drops one trailing separator from the base before its origin and directory are taken.
        if (StringUtils.endsWith(formatUrl, SEPARATOR)) {
            formatUrl = StringUtils.removeEnd(formatUrl, SEPARATOR);
        }

        // 获得主机地址
        String origin = getOrigin(formatUrl);

        // 若新连接以`/`起始，直接返回`origin`+新连接
        if (StringUtils.startsWith(newTarget, SEPARATOR)) {
            return origin + newTarget;
        }

        // 处理baseUrl为路径形式
        String path = getBasePath(formatUrl);

        // 处理相对路径初始符号
        while (StringUtils.startsWithAny(newTarget, CURRENT_DIR, PARENT_DIR)) {
            if (StringUtils.startsWith(newTarget, CURRENT_DIR)) {
                newTarget = StringUtils.removeStart(newTarget, CURRENT_DIR);
            } else if (StringUtils.startsWith(newTarget, PARENT_DIR)) {
                newTarget = StringUtils.removeStart(newTarget, PARENT_DIR);
                int lastSeparator = StringUtils.lastIndexOf(path, SEPARATOR);
                path = StringUtils.substring(path, 0, lastSeparator, "");
            }
        }

        // 拼接path和newTarget
        String ext = StringUtils.endsWith(path, SEPARATOR) ? "" : SEPARATOR;
        // For a base whose path is /x/y/page.html and target ../img/p.png: path is /x/y, "../"
        // cuts it to /x, giving origin + /x/img/p.png.
        String newUrl = origin + path + ext + newTarget;

        return newUrl;
    }

    /**
     * Index of the first '?' or '#', or -1 for null or when neither occurs.
     */
    private static int getQueryStart(String url) {
        if (url == null) {
            return -1;
        }
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == '?' || c == '#') {
                return i;
            }
        }
        return -1;
    }

    /**
     * getPort is -1 when the URL names no port, so only an explicit port is appended; a null or
     * unparsable URL gives "".
     */
    public static String getOrigin(String url) {
        try {
            URL urlObj = new URL(url);

            if (urlObj.getPort() < 0) {
                return urlObj.getProtocol() + "://" + urlObj.getHost();
            } else {
                return urlObj.getProtocol() + "://" + urlObj.getHost() + ":" + urlObj.getPort();
            }
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Path after the origin, cut before its last separator: /x/y/page.html gives /x/y; empty,
     * unparsable or separator-free input gives "".
     */
    public static String getBasePath(String url) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }

        String origin = getOrigin(url);
        if (StringUtils.isEmpty(origin)) {
            return "";
        }

        String path = StringUtils.removeStart(url, origin);

        int lastSeparator = StringUtils.lastIndexOf(path, SEPARATOR);
        if (lastSeparator >= 0) {
            path = StringUtils.substring(path, 0, lastSeparator, "");
        } else {
            path = "";
        }

        return path;
    }

    /**
     * Origin plus directory path; null or empty input is returned unchanged.
     */
    public static String getBaseUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return url;
        }

        String origin = getOrigin(url);
        String path = getBasePath(url);
        return origin + path;
    }
}
