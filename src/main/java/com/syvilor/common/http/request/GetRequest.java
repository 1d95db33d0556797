package com.syvilor.common.http.request;

import com.syvilor.common.http.HttpConfig;

public class GetRequest extends Request<GetRequest> {

    public GetRequest(HttpConfig config) {
        super(config);
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
