package com.torvalor.common.base.http;

import android.app.Application;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renvonia.common.base.viewstate.BizErrorEvent;
import com.renvonia.common.base.viewstate.NetworkErrorEvent;
import com.renvonia.common.base.viewstate.ViewState;
import com.renvonia.common.base.viewstate.ViewStateHandler;
import com.syvilor.common.event.EventBusHelper;
import com.syvilor.common.event.model.MessageEvent;
import com.syvilor.common.http.Response;
import com.syvilor.common.http.request.Request;
import com.torvalor.common.base.http.config.HttpInitializer;
import com.torvalor.common.base.http.model.BizResponse;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.account.UserInfo;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.base.constant.AppConfig;
import com.torvalor.module.base.net.ServerInterceptorProvider;
import com.renvonia.common.mis.ServiceLocator;

import org.greenrobot.eventbus.Subscribe;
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
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static com.torvalor.module.mine.StandInEnv.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's requests as its *Api classes send them (HttpRequests with a BizCallback), on the client
 * HttpInitializer builds at start, to a local server through the backend address setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequestsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();
    private final ViewStateHandler handler = new ViewStateHandler() {
        public void showLoading(ViewState state) { events.add("loading"); }
        public void hideLoading() { events.add("hideLoading"); }
        public void showContent() { events.add("content"); }
        public void showError() { events.add("error"); }
        public void showToast(String message) { events.add("toast:" + message); }
        public void showDialog(String message) { events.add("dialog:" + message); }
        public void postBizError(BizErrorEvent event) { events.add("bizError"); }
        public void postNetworkError(NetworkErrorEvent event) { events.add("networkError:" + event.code); }
        public void finishLoad(boolean success) { events.add("finish"); }
    };

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty(ServerInterceptorProvider.SERVER_PROPERTY, server.url("/").toString());
        Application app = RuntimeEnvironment.getApplication();
        AppHolder.application = app;
        CacheManager.init(app);
        // the services the app registers at start, with a signed-in user
        new com.torvalor.module.global.export.MisAutoBowArrow().shoot();
        new com.torvalor.module.account.export.MisAutoBowArrow().shoot();
        new com.torvalor.module.mine.agreement.export.MisAutoBowArrow().shoot();
        UserInfo user = new UserInfo();
        user.userId = "u1";
        user.token = "t1";
        ServiceLocator.getService(AccountService.class).saveUserInfo(user);
        new com.torvalor.module.base.net.export.MisAutoBowArrow().shoot();
        new HttpInitializer(app).init();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(ServerInterceptorProvider.SERVER_PROPERTY);
        server.shutdown();
    }

    public static class Goods {
        public String title;
    }

    private class GoodsCallback extends BizCallback<Goods> {
        boolean done;

        GoodsCallback() {
            super(handler);
        }

        @Override
        protected void onBizData(@Nullable Goods data) {
            events.add("data:" + data.title);
        }

        @Override
        protected ViewState getViewState() {
            return ViewState.loadingDialog();
        }

        @Override
        protected boolean shouldHandleError(int status, BizResponse<Goods> response) {
            events.add("bizFailure:" + status + ":" + response.getCode());
            return false;
        }

        @Override
        public void onFinish(boolean cancel) {
            super.onFinish(cancel);
            done = true;
        }
    }

    @Test
    public void requestReachesOnBizDataWithTheParsedBody() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"success\":true,\"data\":{\"title\":\"Mug\"}}"));
        GoodsCallback callback = new GoodsCallback();
        Map<String, Object> params = new HttpRequests().createParams();
        params.put("goodsId", 7);
        new HttpRequests().getWithParams(AppConfig.appBaseUrl + "goods/detail", params, callback);
        await(callback);

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("POST /app/goods/detail HTTP/1.1", request.getRequestLine());
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("\"goodsId\":7") && body.contains("\"t\":\"t1\""));
        assertEquals(Arrays.asList("loading", "content", "data:Mug", "hideLoading", "finish"), events);
    }

    @Test
    public void businessErrorAndExpiredLoginTakeTheirPaths() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"1001\",\"success\":false,\"error\":{\"tip\":0,\"message\":\"sold out\"}}"));
        GoodsCallback callback = new GoodsCallback();
        new HttpRequests().get(AppConfig.appBaseUrl + "goods/detail", callback);
        await(callback);
        assertEquals(Arrays.asList("loading", "bizFailure:4098:1001", "toast:sold out", "bizError", "hideLoading", "finish"), events);

        TokenErrors tokenErrors = new TokenErrors();
        EventBusHelper.register(tokenErrors);
        server.enqueue(new MockResponse().setBody("{\"code\":\"-20005\",\"success\":false,\"error\":{\"message\":\"expired\"}}"));
        callback = new GoodsCallback();
        new HttpRequests().get(AppConfig.appBaseUrl + "goods/detail", callback);
        await(callback);
        EventBusHelper.unregister(tokenErrors);
        assertEquals(Collections.singletonList("expired"), tokenErrors.messages);
    }

    public static class TokenErrors {
        final List<String> messages = new ArrayList<>();

        @Subscribe
        public void onEvent(MessageEvent event) {
            if ("TOKEN_ERROR".equals(event.type)) {
                messages.add((String) event.data);
            }
        }
    }

    @Test
    public void networkFailureGivesTheNoNetworkError() throws Exception {
        server.shutdown();
        GoodsCallback callback = new GoodsCallback();
        new HttpRequests().get(AppConfig.appBaseUrl + "goods/detail", callback);
        await(callback);
        assertEquals(Arrays.asList("loading", "toast:网络不太给力，请稍后再试", "networkError:-1", "hideLoading", "finish"), events);
    }

    @Test
    public void cacheFirstGivesTheStoredBodyThenTheFreshOne() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"success\":true,\"data\":{\"title\":\"old\"}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"success\":true,\"data\":{\"title\":\"new\"}}"));
        GoodsCallback first = new GoodsCallback();
        new HttpRequests().getCacheFirst(AppConfig.appBaseUrl + "home/tabs", null, first, 1);
        await(first);
        events.clear();

        GoodsCallback second = new GoodsCallback();
        new HttpRequests().getCacheFirst(AppConfig.appBaseUrl + "home/tabs", null, second, 1);
        await(second);
        assertEquals(Arrays.asList("loading", "content", "data:old", "content", "data:new", "hideLoading", "finish"), events);
    }

    @Test
    public void uploadAndDownloadReportProgressAndWriteTheFile() throws Exception {
        byte[] content = new byte[200 * 1024];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        File avatar = folder.newFile("avatar.png");
        FileOutputStream out = new FileOutputStream(avatar);
        out.write(content);
        out.close();

        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"success\":true,\"data\":{\"title\":\"url\"}}"));
        final long[] upload = new long[2];
        GoodsCallback up = new GoodsCallback() {
            @Override
            public void onProgress(long current, long total) {
                upload[0] = current;
                upload[1] = total;
            }
        };
        new HttpRequests().upload(AppConfig.appBaseUrl + "user/avatar", "file", avatar.getPath(), null, up);
        await(up);
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("DELETE", request.getMethod());
        assertTrue(request.getBody().readString(Charset.forName("ISO-8859-1")).contains("filename=\"avatar.png\""));
        assertTrue(upload[0] > content.length);
        assertEquals(upload[1], upload[0]);

        server.enqueue(new MockResponse().setBody(new Buffer().write(content)));
        final File target = new File(folder.getRoot(), "apk/qtt.apk");
        final long[] download = new long[2];
        final List<File> files = new ArrayList<>();
        new HttpRequests().putFileToPath(AppConfig.appBaseUrl + "app.apk", avatar, null, target.getPath(), new FileCallback() {
            @Override
            public void onProgress(long current, long total) {
                download[0] = current;
                download[1] = total;
            }

            @Override
            public void onSuccess(@NonNull Request request, @NonNull Response<File> response) {
                files.add(response.body);
            }
        });
        until(() -> !files.isEmpty());
        assertEquals(Collections.singletonList(target), files);
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        assertEquals(content.length, download[0]);
        assertEquals(content.length, download[1]);
    }

    private static void await(GoodsCallback callback) throws Exception {
        until(() -> callback.done);
    }
}
