package com.syvilor.common.http;

import android.app.Application;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.syvilor.common.http.callback.SimpleCallback;
import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.request.Request2;
import com.torvalor.common.base.http.HttpManager;
import com.torvalor.common.base.http.config.HttpInitializer;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.cache.CacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpClientTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final MockWebServer server = new MockWebServer();
    private HttpClient client;

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // the client as the app builds it at start: response cache in CacheManager.httpCache
        Application app = RuntimeEnvironment.getApplication();
        AppHolder.application = app;
        CacheManager.init(app);
        new HttpInitializer(app).init();
        client = HttpManager.getClient();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void cacheAndNetworkGivesStoredBodyThenFreshOne() {
        server.enqueue(new MockResponse().setBody("v1"));
        server.enqueue(new MockResponse().setBody("v2"));
        String url = server.url("/goods").toString();

        Recorder<String> first = new Recorder<String>() { };
        client.post(url).cacheStrategy(CacheStrategy.CACHE_AND_NETWORK).body("{\"page\":1}").execute(first);
        await(first);
        assertEquals(Arrays.asList("success:v1", "done:v1"), first.events);

        Recorder<String> second = new Recorder<String>() { };
        client.post(url).cacheStrategy(CacheStrategy.CACHE_AND_NETWORK).body("{\"page\":1}").execute(second);
        await(second);
        assertEquals(Arrays.asList("done:v1", "success:v2", "done:v2"), second.events);
    }

    @Test
    public void uploadAndDownloadReportProgressAndWriteTheFile() throws Exception {
        byte[] content = new byte[200 * 1024];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        File upload = folder.newFile("avatar.png");
        FileOutputStream out = new FileOutputStream(upload);
        out.write(content);
        out.close();

        server.enqueue(new MockResponse().setBody("ok"));
        Recorder<String> up = new Recorder<String>() { };
        client.delete(server.url("/upload").toString()).addFile("file", upload).execute(up);
        await(up);
        RecordedRequest recorded = server.takeRequest();
        assertEquals("DELETE", recorded.getMethod());
        assertTrue(recorded.getHeader("Content-Type").startsWith("multipart/form-data"));
        assertTrue(recorded.getBody().readString(Charset.forName("ISO-8859-1")).contains("filename=\"avatar.png\""));
        assertEquals(up.total, up.current);
        assertTrue(up.current > content.length);

        server.enqueue(new MockResponse().setBody(new Buffer().write(content)));
        File target = new File(folder.getRoot(), "apk/qtt.apk");
        Recorder<File> down = new Recorder<File>() { };
        client.put(server.url("/app.apk").toString()).destination(target.getPath()).execute(down);
        await(down);
        assertEquals("success:" + target, down.events.get(0));
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        assertEquals(content.length, down.current);
        assertEquals(content.length, down.total);
    }

    @Test
    public void unreachableServerGivesTheNoNetworkError() throws Exception {
        String url = server.url("/goods").toString();
        server.shutdown();
        Recorder<String> callback = new Recorder<String>() { };
        client.get(url).execute(callback);
        await(callback);
        assertEquals(Collections.singletonList("failure:-1"), callback.events);
    }

    private static void await(Recorder<?> callback) {
        long end = System.currentTimeMillis() + 10000;
        while (!callback.finished && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no onFinish", callback.finished);
    }

    static class Recorder<T> extends SimpleCallback<T> {
        final List<String> events = new ArrayList<>();
        long current;
        long total;
        boolean finished;

        @Override
        public boolean accept(T data) {
            return true;
        }

        @Override
        public void onProgress(long currentSize, long totalSize) {
            current = currentSize;
            total = totalSize;
        }

        @Override
        public void onSuccess(@NonNull Request2 request, @NonNull Response2<T> response) {
            events.add("success:" + response.body);
        }

        @Override
        public void onCacheSuccess(@NonNull Request2 request, @NonNull Response2<T> response) {
            events.add("done:" + response.body);
        }

        @Override
        public void onFailure(@NonNull Request2 request, @NonNull HttpException e) {
            events.add("failure:" + e.getErrorCode());
        }

        @Override
        public void onFinish(boolean cancel) {
            finished = true;
        }
    }
}
