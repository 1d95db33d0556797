package com.torvalor.module.base.pack.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.torvalor.module.base.pack.CartConfigLoader;

import java.io.File;

/**
 * One dynamic pack ("cart"): its id and version, the host whose scripts it stands in for, its entry
 * file, and the host/path a page request must contain to be served from the pack. The files live
 * in the pack's extract dir (CartConfigLoader.getExtractDir).
 */
public class CartConfig {

    public long id;
    public String version;
    public String host;
    public String entry;
    public String matchHost;
    public String matchPath;
    /**
     * Where the server offers this version, and the MD5 of that archive; only in server answers.
     */
    public String url;
    public String md5;

    public CartConfig() {
    }

    public CartConfig(long id, String version, String host, String entry) {
        this.id = id;
        this.version = version;
        this.host = host;
        this.entry = entry;
    }

    /**
     * The script a page gets injected.
     */
    @JSONField(serialize = false)
    public File getInjectFile() {
        return new File(new CartConfigLoader().getExtractDir(id), entry);
    }

    /**
     * The local file served in place of a request that matches matchHost and matchPath.
     */
    @JSONField(serialize = false)
    public File getInterceptFile() {
        return new File(new CartConfigLoader().getExtractDir(id), entry);
    }
}
