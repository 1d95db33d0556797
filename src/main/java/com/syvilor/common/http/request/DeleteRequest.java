package com.syvilor.common.http.request;

import com.syvilor.common.http.HttpConfig;

import java.io.File;

/**
 * 以 multipart 表单携带文件
 */
public class DeleteRequest extends Request<DeleteRequest> {

    public DeleteRequest(HttpConfig config) {
        super(config);
    }

    @Override
    public String getMethod() {
        return "DELETE";
    }

    public DeleteRequest addFile(String name, File file) {
        return putFile(name, file);
    }
}
