package com.syvilor.common.http.config;

import android.os.Handler;
import android.os.Looper;

import com.syvilor.common.http.CacheStrategy;
import com.syvilor.common.http.CallExecutor;
import com.syvilor.common.http.CallHandler;
import com.syvilor.common.http.HttpClient;
import com.syvilor.common.http.HttpConfig;
import com.syvilor.common.http.Response;
import com.syvilor.common.http.ResponseConverter;
import com.syvilor.common.http.callback.AbstractCallback;
import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.log.HttpLogConfig;
import com.syvilor.common.http.request.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Runs requests on OkHttp. Callbacks come on the main thread: onStart, then for CACHE_AND_NETWORK a
 * stored body through onCacheSuccess, then onProgress while a file moves, then onFailure, or
 * onSuccess followed by onCacheSuccess (after the body was stored when the callback accepts it),
 * and last onFinish(cancelled).
 */
public class OkHttpConfig extends HttpConfig {

    private static final String TAG = "OkHttpConfig";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    private final OkHttpClient okHttpClient;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public OkHttpConfig(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    @Override
    public <T> void execute(final Request request, final AbstractCallback<T> callback) {
        HttpClient client = getClient();
        final CallExecutor executor = client.getExecutor();
        final ResponseConverter converter = client.getConverter();
        final Type type = callback.getType();
        final boolean cacheable = request.getCacheStrategy() == CacheStrategy.CACHE_AND_NETWORK && executor != null;

        callback.onStart();
        final okhttp3.Request okRequest;
        try {
            okRequest = buildRequest(request, converter, callback);
        } catch (Exception e) {
            callback.onFailure(request, new HttpException(HttpException.ERROR_PARSE, "请求参数错误", e));
            callback.onFinish(false);
            return;
        }
        final String cacheKey = cacheable ? cacheKey(okRequest, request, converter) : null;
        if (cacheable) {
            String cached = executor.getCache(cacheKey);
            if (cached != null) {
                Response<T> cachedResponse = parse(cached, type, converter);
                if (cachedResponse.isSuccessful()) {
                    callback.onCacheSuccess(request, cachedResponse);
                }
            }
        }

        OkHttpClient okClient = okHttpClient;
        CallHandler handler = client.getHandler();
        if (handler != null) {
            OkHttpClient.Builder builder = okHttpClient.newBuilder();
            if (handler.getConnectTimeout() > 0) {
                builder.connectTimeout(handler.getConnectTimeout(), TimeUnit.MILLISECONDS);
            }
            if (handler.getReadTimeout() > 0) {
                builder.readTimeout(handler.getReadTimeout(), TimeUnit.MILLISECONDS);
            }
            if (handler.getWriteTimeout() > 0) {
                builder.writeTimeout(handler.getWriteTimeout(), TimeUnit.MILLISECONDS);
            }
            okClient = builder.build();
            if (handler.getRequestListener() != null) {
                handler.getRequestListener().onRequest(request);
            }
        }

        HttpLogConfig.debug(TAG, "%s %s", okRequest.method(), okRequest.url());
        okClient.newCall(okRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(call, new HttpException(HttpException.ERROR_NETWORK, "网络错误", e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(call, new HttpException(response.code(), response.message(), null));
                        return;
                    }
                    final Response<T> result;
                    if (request.getDestination() != null || type == File.class) {
                        result = download(response, request);
                    } else {
                        String raw = response.body().string();
                        result = parse(raw, type, converter);
                        if (cacheable && result.isSuccessful() && callback.accept(result.body)) {
                            executor.putCache(cacheKey, raw);
                        }
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!result.isSuccessful()) {
                                callback.onFailure(request, result.exception);
                            } else {
                                if (result.body != null) {
                                    callback.onSuccess(request, result);
                                }
                                callback.onCacheSuccess(request, result);
                            }
                            callback.onFinish(false);
                        }
                    });
                } catch (IOException e) {
                    fail(call, new HttpException(HttpException.ERROR_NETWORK, "网络错误", e));
                } finally {
                    response.close();
                }
            }

            private void fail(final Call call, final HttpException exception) {
                HttpLogConfig.error(TAG, "%s failed: %d %s", okRequest.url(), exception.getErrorCode(), exception.getMessage());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!call.isCanceled()) {
                            callback.onFailure(request, exception);
                        }
                        callback.onFinish(call.isCanceled());
                    }
                });
            }

            @SuppressWarnings("unchecked")
            private Response<T> download(okhttp3.Response response, Request request) throws IOException {
                File target = request.getDestination() != null ? new File(request.getDestination())
                        : File.createTempFile("download", null);
                if (target.getParentFile() != null) {
                    target.getParentFile().mkdirs();
                }
                long total = response.body().contentLength();
                long current = 0;
                byte[] buffer = new byte[8192];
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(target);
                try {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        current += read;
                        postProgress(callback, current, total);
                    }
                } finally {
                    out.close();
                }
                return new Response<>((T) target, null, null);
            }
        });
    }

    private okhttp3.Request buildRequest(Request request, ResponseConverter converter, AbstractCallback<?> callback) throws Exception {
        String method = request.getMethod();
        Map<String, String> params = request.getParams();
        HttpUrl.Builder url = HttpUrl.get(request.getUrl()).newBuilder();
        RequestBody body = null;
        if (!request.getFiles().isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue());
            }
            Map<String, File> files = request.getFiles();
            for (Map.Entry<String, File> entry : files.entrySet()) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue().getName(),
                        RequestBody.create(STREAM, entry.getValue()));
            }
            body = multipart.build();
        } else if (request.getFile() != null) {
            body = RequestBody.create(STREAM, request.getFile());
        } else if (request.getBody() != null) {
            Object content = request.getBody();
            body = RequestBody.create(JSON, content instanceof String ? (String) content : converter.serialize(content));
        } else if ("POST".equals(method) && !params.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            body = form.build();
        }
        if (!(body instanceof MultipartBody) && !(body instanceof FormBody)) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                url.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        if (body == null && ("POST".equals(method) || "PUT".equals(method))) {
            body = RequestBody.create(null, new byte[0]);
        }
        if (body != null && (request.getFile() != null || !request.getFiles().isEmpty())) {
            body = new ProgressBody(body, callback);
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url.build()).tag(request.getTag())
                .method(method, body);
        Map<String, String> headers = request.getHeaders();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    private String cacheKey(okhttp3.Request okRequest, Request request, ResponseConverter converter) {
        String key = okRequest.method() + " " + okRequest.url();
        if (request.getBody() != null) {
            try {
                key += " " + (request.getBody() instanceof String ? request.getBody() : converter.serialize(request.getBody()));
            } catch (Exception ignore) {
            }
        } else if (okRequest.body() instanceof FormBody) {
            FormBody form = (FormBody) okRequest.body();
            for (int i = 0; i < form.size(); i++) {
                key += (i == 0 ? " " : "&") + form.encodedName(i) + "=" + form.encodedValue(i);
            }
        }
        return key;
    }

    @SuppressWarnings("unchecked")
    private <T> Response<T> parse(String raw, Type type, ResponseConverter converter) {
        try {
            T body = (type == String.class || converter == null) ? (T) raw : (T) converter.convert(raw, type);
            return new Response<>(body, raw, null);
        } catch (Exception e) {
            return new Response<>(null, raw, new HttpException(HttpException.ERROR_PARSE, "数据解析错误", e));
        }
    }

    private void postProgress(final AbstractCallback<?> callback, final long current, final long total) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(current, total);
            }
        });
    }

    @Override
    public void cancel(Object tag) {
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * 上传时按写出的字节报告进度
     */
    private class ProgressBody extends RequestBody {

        private final RequestBody delegate;
        private final AbstractCallback<?> callback;

        ProgressBody(RequestBody delegate, AbstractCallback<?> callback) {
            this.delegate = delegate;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    postProgress(callback, written, total);
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
