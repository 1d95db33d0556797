/*
 * Holds the local web folder and start page read from the page arguments and turns them into the
 * URL to load; readArguments must run before resolveUrl.
 */
package com.torvalor.common.base.web.biz.viewmodel;

import android.text.TextUtils;

import com.torvalor.module.base.page.BizViewModel;

public class WebViewModel extends BizViewModel {
    private String webFolder;
    private String webStartPage;

    @Override
    public void readArguments() {
        webFolder = getArguments().getString("webFolder");
        webStartPage = getArguments().getString("webStartPage");
    }

    @Override
    protected void loadData() {
    }

    public String resolveUrl(String url) {
        if (!TextUtils.isEmpty(webFolder)) {
            //前端给的路径不一定带/的，不好拼接，判断下，最后结尾没有/ 自动加上
            if (webFolder.lastIndexOf("/") != webFolder.length() - 1) {
                webFolder = webFolder + "/";
            }
            if (webFolder.startsWith("file://")) {
                url = webFolder + webStartPage;
            } else {
                url = "file://" + webFolder + webStartPage;
            }
        } else if (TextUtils.isEmpty(url)) {
            url = "";
        }
        return url;
    }

    public String getWebFolder() {
        return webFolder;
    }
}
