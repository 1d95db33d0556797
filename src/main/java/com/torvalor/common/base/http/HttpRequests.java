/*
 * Request helpers over the shared client from HttpManager.getClient(), so HttpManager.init must
 * have run before any call. The query methods build a RequestPayload stamped with the current user
 * id, token and an api type, then copy the caller's parameter map into its data. They add a
 * User-Agent header and execute with a BizCallback, and getCacheFirst also sets the
 * CACHE_AND_NETWORK strategy. The remaining methods attach form parameters or a file instead,
 * while createParams hands callers an empty mutable map to fill.
 */
package com.torvalor.common.base.http;

import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.http.CacheStrategy;
import com.syvilor.common.http.callback.AbstractCallback;
import com.syvilor.common.http.request.GetRequest;
import com.syvilor.common.http.request.PutRequest;
import com.torvalor.common.base.http.model.RequestPayload;
import com.torvalor.module.account.AccountService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class HttpRequests {

    /**
     * Api type 1 is the default for get, getWithParams and the file methods; callers needing
     * another value use getWithType, getWithParamsAndType or getCacheFirst.
     */
    private RequestPayload.Builder newDefaultRequestBuilder() {
        return newRequestBuilder(1);
    }

    /**
     * A new map for each request, whose User-Agent value is whatever the CommonParams singleton
     * renders through toString.
     */
    private Map<String, String> buildHeaders() {
        HashMap<String, String> headers = new HashMap();
        headers.put("User-Agent", CommonParams.getInstance().toString());
        return headers;
    }

    /**
     * User id and token are read from AccountService when the builder is made, so a request built
     * after login carries the new session.
     */
    private RequestPayload.Builder newRequestBuilder(int apiType) {
        RequestPayload.Builder builder = new RequestPayload.Builder();
        builder.userId(ServiceLocator.getService(AccountService.class).getUserId());
        builder.token(ServiceLocator.getService(AccountService.class).getToken());
        builder.api(apiType);
        return builder;
    }

    public <T> void get(String url, BizCallback<T> callback) {
        getWithParams(url, null, callback);
    }

    /**
     * Same as get, except that the caller's api type goes into the payload.
     */
    public  <T> void getWithType(String url, BizCallback<T> callback,int api_type) {
        getWithParamsAndType(url, null, callback,api_type);
    }


    /**
     * A null map yields a payload with no data entries; otherwise each entry is copied through
     * putData.
     */
    public <T> void getWithParams(String url, Map<String, Object> params, BizCallback<T> callback) {
        RequestPayload.Builder builder = newDefaultRequestBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.putData(entry.getKey(), entry.getValue());
            }
        }

        HttpManager.getClient()
                .post(url)
                .headers(buildHeaders())
                .body(builder.build())
                .execute(callback);
    }

    public <T> void getWithParamsAndType(String url, Map<String, Object> params, BizCallback<T> callback,int apiType) {
        RequestPayload.Builder builder = newRequestBuilder(apiType);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.putData(entry.getKey(), entry.getValue());
            }
        }

        HttpManager.getClient()
                .post(url)
                .headers(buildHeaders())
                .body(builder.build())
                .execute(callback);
    }

    /**
     * Differs from getWithParamsAndType only in the CACHE_AND_NETWORK strategy, which brings
     * HttpCacheStore into serving the response.
     */
    public <T> void getCacheFirst(String url, Map<String, Object> params, BizCallback<T> callback,int apiType) {
        RequestPayload.Builder builder = newRequestBuilder(apiType);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.putData(entry.getKey(), entry.getValue());
            }
        }

        HttpManager.getClient()
                .post(url)
                .headers(buildHeaders())
                .cacheStrategy(CacheStrategy.CACHE_AND_NETWORK)
                .body(builder.build())
                .execute(callback);
    }

    protected <T> void post(String url, BizCallback<T> callback) {
        postForm(url, null, callback);
    }

    /**
     * Parameters are set as request params instead of a payload, so no user id or token is added;
     * a null map sends none.
     */
    protected <T> void postForm(String url, Map<String, String> params, BizCallback<T> callback) {
        GetRequest getRequest = HttpManager.getClient()
                .get(url)
                .headers(buildHeaders());
        if (params != null) {
            getRequest.params(params);
        }
        getRequest.execute(callback);
    }

    public <T> void upload(String url, String fileName, String path, Map<String, Object> params, BizCallback<T> callback) {
        RequestPayload.Builder builder = newDefaultRequestBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.putData(entry.getKey(), entry.getValue());
            }
        }

        HttpManager.getClient()
                .delete(url)
                .headers(buildHeaders())
                .addFile(fileName, new File(path))
                .execute(callback);
    }

    /**
     * Accepts any AbstractCallback, not only BizCallback, so the response need not follow the
     * BizResponse shape.
     */
    public <T> void putFile(String url, File file, Map<String, Object> params, AbstractCallback<T> callback) {
        RequestPayload.Builder builder = newDefaultRequestBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.putData(entry.getKey(), entry.getValue());
            }
        }

        HttpManager.getClient()
                .put(url)
                .headers(buildHeaders())
                .file(file)
                .execute(callback);
    }

    /**
     * destination(path) tells the client where the result belongs, and the callback is typed for a
     * File.
     */
    public void putFileToPath(String url, File file, Map<String, Object> params, String path,AbstractCallback<File> callback) {
        RequestPayload.Builder builder = newDefaultRequestBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.putData(entry.getKey(), entry.getValue());
            }
        }

        PutRequest putRequest = (PutRequest) HttpManager.getClient()
                .put(url)
                .headers(buildHeaders())
                .file(file)
                .destination(path);

                putRequest.execute(callback);
    }

    /**
     * A fresh HashMap on each call, so callers never share a parameter map between requests.
     */
    public Map<String, Object> createParams() {
        return new HashMap();
    }
}
