package com.renvonia.common.router;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.renvonia.common.router.annotation.Param;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RouterHandler;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;
import com.renvonia.common.router.annotation.Task;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterTest {

    public static class ShowActivity extends Activity {
    }

    @RouterScheme({"yyyq", "other"})
    @RouterHost("app.test")
    public interface TestIndex {
        @com.renvonia.common.router.annotation.Activity(ShowActivity.class)
        @Path("page/show")
        void show(@Param("id") int id, @Param("flag") boolean flag, @Param("name") String name);

        @Path("page/handle")
        @RouterHandler(RecordingHandler.class)
        void handle(@Param("index") int index);

        @com.renvonia.common.router.annotation.Activity(ShowActivity.class)
        @Path("page/guarded")
        @Task(GateTask.class)
        void guarded();
    }

    static final List<String> events = new ArrayList<>();
    static String gate;

    public static class RecordingHandler implements IRouterHandler {
        @Override
        public void applyRouter(Context context, RouterInfo routerInfo, OnRouterResult result) {
            events.add("handler index=" + routerInfo.getBundle().getInt("index"));
        }
    }

    public static class GateTask implements IRouterTask {
        @Override
        public void execute(Context from, RouterInfo info, OnTaskResult taskResult) {
            if ("open".equals(gate)) {
                taskResult.success();
            } else if ("cancel".equals(gate)) {
                taskResult.cancel();
            } else {
                taskResult.error("login error.");
            }
        }
    }

    private final OnRouterResult result = new OnRouterResult() {
        @Override
        public void onSuccess() {
            events.add("success");
        }

        @Override
        public void onFailure(Exception e) {
            events.add("failure");
        }
    };

    private Application app;

    @Before
    public void setUp() {
        events.clear();
        app = RuntimeEnvironment.getApplication();
        Router.init(new Router.Builder().application(app)
                .routerUrlFilter(new IRouterUrlFilter() {
                    @Override
                    public String filter(String url) {
                        return url == null ? null : url.replace(" ", "");
                    }
                })
                .exceptionHandler(new IExceptionHandler() {
                    @Override
                    public void handler(String url, Exception e) {
                        events.add("exception " + url);
                    }
                }));
        Router.addRouterIndex(TestIndex.class);
        Router.addSchemeHandler("http", new ISchemeHandler() {
            @Override
            public void applyRouter(Context context, String path, OnRouterResult callback) {
                events.add("scheme " + path);
            }
        });
    }

    @Test
    public void activityRouteStartsActivityWithTypedQueryExtras() {
        Router.execute("yyyq://app.test/page/show?id=7&flag=0&name=a%20b&extra=x y", result);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Bundle extras = intent.getExtras();
        assertEquals(7, extras.getInt("id"));
        assertFalse(extras.getBoolean("flag", true));
        assertEquals("a b", extras.getString("name"));
        assertEquals("xy", extras.getString("extra"));
        assertEquals("[success]", events.toString());

        // every scheme of the index answers
        Router.execute("other://app.test/page/show");
        assertEquals(ShowActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void handlerRouteReachesItsHandler() {
        Router.execute("yyyq://app.test/page/handle?index=2");
        assertEquals("[handler index=2]", events.toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void taskDecidesWhetherTheRouteGoesOn() {
        gate = "open";
        Router.execute("yyyq://app.test/page/guarded", result);
        assertEquals(ShowActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        events.clear();
        gate = "cancel";
        Router.execute("yyyq://app.test/page/guarded", result);
        assertEquals("[failure]", events.toString());

        events.clear();
        gate = "error";
        Router.execute("yyyq://app.test/page/guarded", result);
        assertEquals("[exception yyyq://app.test/page/guarded, failure]", events.toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void schemeHandlerGetsWholeUrl() {
        Router.execute("http://example.test/a?b=1");
        assertEquals("[scheme http://example.test/a?b=1]", events.toString());
    }

    @Test
    public void unroutableUrlsReachExceptionHandler() {
        Router.execute("yyyq://app.test/page/none", result);
        Router.execute("yyyq://elsewhere.test/page/show", result);
        Router.execute("yyyq://app.test/page/show?id=seven", result);
        assertEquals("[exception yyyq://app.test/page/none, failure, exception yyyq://elsewhere.test/page/show, failure, "
                + "exception yyyq://app.test/page/show?id=seven, failure]", events.toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void activityRouteWithResultCallbackDeliversTheResult() {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final int[] seen = new int[1];
        Router.execute(from, "yyyq://app.test/page/show?id=3", new OnActivityResult<FragmentActivity>() {
            @Override
            public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
                seen[0] = data.getIntExtra("id", 0) * 10 + resultCode;
            }

            @Override
            public void onSuccess() {
                events.add("success");
            }

            @Override
            public void onFailure(Exception e) {
                events.add("failure");
            }
        });

        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(ShowActivity.class.getName(), started.getComponent().getClassName());
        shadowOf(from).receiveResult(started, Activity.RESULT_OK, new Intent());
        assertEquals(3 * 10 + Activity.RESULT_OK, seen[0]);
        assertEquals("[success]", events.toString());
    }
}
