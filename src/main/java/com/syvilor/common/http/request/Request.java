package com.syvilor.common.http.request;

import com.syvilor.common.http.CacheStrategy;
import com.syvilor.common.http.HttpConfig;
import com.syvilor.common.http.callback.AbstractCallback;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求的公共部分：地址、请求头、参数、请求体、文件、下载位置、缓存策略；由配置执行
 */
@SuppressWarnings("unchecked")
public abstract class Request<R extends Request<R>> {

    private final HttpConfig config;
    private String url;
    private Object tag;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();
    private Object body;
    private File file;
    private String destination;
    private CacheStrategy cacheStrategy;

    protected Request(HttpConfig config) {
        this.config = config;
    }

    /**
     * HTTP 方法，GET/POST/PUT/DELETE
     */
    public abstract String getMethod();

    public R url(String url) {
        this.url = url;
        return (R) this;
    }

    public R headers(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return (R) this;
    }

    public R params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return (R) this;
    }

    public R cacheStrategy(CacheStrategy cacheStrategy) {
        this.cacheStrategy = cacheStrategy;
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 未指定 tag 时以 url 为 tag，按 url 取消
     */
    public Object getTag() {
        return tag != null ? tag : url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public CacheStrategy getCacheStrategy() {
        return cacheStrategy;
    }

    protected R setBody(Object body) {
        this.body = body;
        return (R) this;
    }

    public Object getBody() {
        return body;
    }

    protected R setFile(File file) {
        this.file = file;
        return (R) this;
    }

    public File getFile() {
        return file;
    }

    protected R putFile(String name, File file) {
        files.put(name, file);
        return (R) this;
    }

    public Map<String, File> getFiles() {
        return files;
    }

    protected R setDestination(String destination) {
        this.destination = destination;
        return (R) this;
    }

    public String getDestination() {
        return destination;
    }

    public <T> void execute(AbstractCallback<T> callback) {
        config.execute(this, callback);
    }
}
