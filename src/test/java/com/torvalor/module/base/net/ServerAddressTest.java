package com.torvalor.module.base.net;

import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.http.interceptor.provider.InterceptorProvider;
import com.torvalor.module.base.net.export.MisAutoBowArrow;

import org.junit.After;
import org.junit.Test;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ServerAddressTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        System.clearProperty(ServerInterceptorProvider.SERVER_PROPERTY);
        server.shutdown();
    }

    @Test
    public void settingSendsTheDmsHostToTheGivenServer() throws Exception {
        System.clearProperty(ServerInterceptorProvider.SERVER_PROPERTY);
        new MisAutoBowArrow().shoot();
        assertNull(ServiceLocator.getService(InterceptorProvider.class).getInterceptor());

        server.start(InetAddress.getByName("127.0.0.1"), 0);
        server.enqueue(new MockResponse().setBody("{}"));
        System.setProperty(ServerInterceptorProvider.SERVER_PROPERTY, server.url("/stand-in/").toString());
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(ServiceLocator.getService(InterceptorProvider.class).getInterceptor())
                .build();

        client.newCall(new Request.Builder()
                .url("https://dms.dms-host.example/lyfe/dms/data/abc.json").build()).execute().close();
        assertEquals("/stand-in/lyfe/dms/data/abc.json", server.takeRequest(10, TimeUnit.SECONDS).getPath());
    }
}
