package com.torvalor.module.base.pack;

import android.app.Application;

import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.http.interceptor.provider.InterceptorProvider;
import com.sun.net.httpserver.HttpServer;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.net.ServerInterceptorProvider;
import com.torvalor.module.base.pack.model.CartConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Packs against a local server that answers cartsConfig/query and serves the pack archives; the
 * app's hosts are sent to it by a registered interceptor, as the backend address setting does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CartConfigLoaderTest {

    private HttpServer server;
    private volatile String version = "1.0.0";
    private volatile boolean badMd5;

    @Before
    public void setUp() throws IOException {
        AppHolder.application = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            byte[] zip = zip("main.js", "window.v='" + version + "';");
            byte[] body;
            if (path.endsWith("/cartsConfig/query")) {
                String md5 = badMd5 ? "0" : String.format("%032x", new BigInteger(1, md5(zip)));
                body = ("{\"code\":\"200\",\"data\":{\"id\":10003,\"version\":\"" + version + "\",\"entry\":\"main.js\","
                        + "\"matchHost\":\"g.alicdn.com\",\"matchPath\":\"/dinamic\",\"url\":\"http://127.0.0.1:"
                        + server.getAddress().getPort() + "/pack/10003/" + version + ".zip\",\"md5\":\"" + md5 + "\"}}")
                        .getBytes(StandardCharsets.UTF_8);
            } else {
                body = zip;
            }
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        final HttpUrl base = HttpUrl.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        final Interceptor interceptor = chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host(base.host()).port(base.port()).build())
                .build());
        ServiceLocator.register(InterceptorProvider.class, (InterceptorProvider) () -> interceptor);
    }

    @After
    public void tearDown() {
        server.stop(0);
        ServiceLocator.register(InterceptorProvider.class, ServerInterceptorProvider.class);
    }

    private static byte[] zip(String name, String text) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(text.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static CartConfig[] load(CartConfigLoader loader, boolean[] loaded) {
        final CartConfig[] result = new CartConfig[1];
        final boolean[] done = new boolean[1];
        loader.load("cartsConfig/query", 10003L, (ok, config) -> {
            loaded[0] = ok;
            result[0] = config;
            done[0] = true;
        });
        long end = System.currentTimeMillis() + 10000;
        while (!done[0] && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        assertTrue(done[0]);
        return result;
    }

    private static String read(File file) throws IOException {
        return new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void downloadsUnpacksAndKeepsOnlyTheLatestVersion() throws IOException {
        CartConfigLoader loader = new CartConfigLoader();
        boolean[] loaded = new boolean[1];
        CartConfig config = load(loader, loaded)[0];
        assertTrue(loaded[0]);
        assertEquals("1.0.0", config.version);
        assertEquals("window.v='1.0.0';", read(config.getInjectFile()));
        assertTrue(loader.exists(10003L));

        version = "1.0.1";
        config = load(loader, loaded)[0];
        assertEquals("window.v='1.0.1';", read(config.getInjectFile()));
        File root = loader.getCartRoot(10003L);
        assertEquals("1.0.1", loader.getLatestDir(root).getName());
        assertFalse(new File(root, "1.0.0").exists());
    }

    @Test
    public void anArchiveWithTheWrongMd5IsNotUnpacked() {
        badMd5 = true;
        CartConfigLoader loader = new CartConfigLoader();
        boolean[] loaded = new boolean[1];
        assertNull(load(loader, loaded)[0]);
        assertFalse(loaded[0]);
        assertFalse(loader.exists(10003L));
    }
}
