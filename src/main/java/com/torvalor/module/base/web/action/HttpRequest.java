/*
 * Runs a GET request for the web page, using the url and params from the request config, and
 * reports the outcome through the dispatch callback. An empty url fails at once with an error
 * result. The response arrives asynchronously through a SilentBizCallback, so the callback is
 * returned to the dispatcher before any network result is known.
 */
package com.torvalor.module.base.web.action;

import android.support.annotation.NonNull;

import com.syvilor.common.http.Response;
import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.request.Request;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.json.JsonUtils;
import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.http.HttpRequests;
import com.torvalor.common.base.http.SilentBizCallback;
import com.torvalor.common.base.http.model.BizResponse;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;
import com.torvalor.module.base.model.RequestConfig;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class HttpRequest extends WebDispatchHandler<RequestConfig> {
    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost layoutHost, final DispatchCallback dispatchResult, RequestConfig httpConfig) {
        if (StringUtils.isEmpty(httpConfig.url)) {
            return resultWithError(dispatchResult);
        }

        // The map is final so the anonymous callback can fill it. It holds only the "requestData"
        // entry.
        final Map<String, Object> responseMap = new HashMap<>();

        HttpRequests httpRequests = new HttpRequests();
        httpRequests.getWithParams(httpConfig.url, httpConfig.params, new SilentBizCallback<Object>() {
            @Override
            public void onCacheSuccess(@NonNull Request request, @NonNull Response<BizResponse<Object>> response) {
                super.onCacheSuccess(request, response);
                Object data = response.body;
                // The response body is converted through JsonUtils to a plain Object so it can
                // travel inside the extras map.
                Object requestData = JsonUtils.convert(data, Object.class);
                responseMap.put("requestData", requestData);
                // Code 0 marks a response that was delivered, with the body under "requestData".
                resultWithExtras(dispatchResult, 0, responseMap);
            }

            @Override
            public void onFailure(@NonNull Request request, @NonNull HttpException exception) {
                super.onFailure(request, exception);
                // A failed request reports only code 1, with no extras attached.
                resultWithCode(dispatchResult, 1);
            }

            @Override
            public void onBizData(Object data) {

            }
        });

        return dispatchResult;

    }


}
