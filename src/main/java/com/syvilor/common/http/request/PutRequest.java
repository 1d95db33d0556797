package com.syvilor.common.http.request;

import com.syvilor.common.http.HttpConfig;

import java.io.File;

/**
 * 以文件内容为请求体上传；设置 destination 时响应写入该文件
 */
public class PutRequest extends Request<PutRequest> {

    public PutRequest(HttpConfig config) {
        super(config);
    }

    @Override
    public String getMethod() {
        return "PUT";
    }

    public PutRequest file(File file) {
        return setFile(file);
    }

    public PutRequest destination(String path) {
        return setDestination(path);
    }
}
