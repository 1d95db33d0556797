package com.torvalor.module.base.net;

import com.renvonia.http.interceptor.provider.InterceptorProvider;
import com.torvalor.module.base.app.ApiConfig;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The backend address setting: with the system property {@code torvalor.server} set to a base URL
 * (e.g. http://127.0.0.1:8080/), requests for the app's own hosts (ApiConfig.getDomains() and
 * their sub-domains: the API gateway, the DMS host) go to that server, their path appended to the
 * base URL's path. Without the property there is no interceptor and requests go to their hosts.
 */
public class ServerInterceptorProvider implements InterceptorProvider {

    public static final String SERVER_PROPERTY = "torvalor.server";

    private Interceptor interceptor;

    @Override
    public Interceptor getInterceptor() {
        if (serverUrl() == null) {
            return null;
        }
        if (interceptor == null) {
            final List<String> domains = ApiConfig.getDomains();
            interceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    HttpUrl url = request.url();
                    HttpUrl base = serverUrl();
                    if (base != null && isOwnHost(url.host(), domains)) {
                        String basePath = base.encodedPath().replaceAll("/$", "");
                        HttpUrl target = url.newBuilder()
                                .scheme(base.scheme())
                                .host(base.host())
                                .port(base.port())
                                .encodedPath(basePath + url.encodedPath())
                                .build();
                        request = request.newBuilder().url(target).build();
                    }
                    return chain.proceed(request);
                }
            };
        }
        return interceptor;
    }

    /** The setting as it stands now, so a changed setting applies to clients built before. */
    private static HttpUrl serverUrl() {
        String server = System.getProperty(SERVER_PROPERTY);
        return server == null ? null : HttpUrl.parse(server);
    }

    private static boolean isOwnHost(String host, List<String> domains) {
        for (String domain : domains) {
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }
}
