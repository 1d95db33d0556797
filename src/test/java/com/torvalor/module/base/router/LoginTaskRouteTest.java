package com.torvalor.module.base.router;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.FragmentActivity;

import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.common.router.Router;
import com.renvonia.common.router.annotation.Param;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;
import com.renvonia.common.router.annotation.Task;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.base.router.handler.LoginTaskHandler;
import com.torvalor.module.mine.login.LoginCallback;
import com.torvalor.module.mine.login.LoginService2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A route carrying LoginTaskHandler, opened the way the app opens paths (Navigator, SchemeUrl).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginTaskRouteTest {

    public static class OrdersActivity extends Activity {
    }

    @RouterScheme(SchemeUrl.SCHEME)
    @RouterHost(SchemeUrl.HOST)
    public interface GuardedIndex {
        @com.renvonia.common.router.annotation.Activity(OrdersActivity.class)
        @Path("test/orders")
        @Task(LoginTaskHandler.class)
        void open(@Param("selected") int selected);
    }

    private boolean signedIn;
    private LoginCallback pendingLogin;
    private FragmentActivity activity;

    @Before
    public void setUp() {
        Router.init(new Router.Builder().application(RuntimeEnvironment.getApplication()));
        Router.addRouterIndex(GuardedIndex.class);
        ServiceLocator.register(AccountService.class, proxy(AccountService.class, new InvocationHandler() {
            @Override
            public Object invoke(Object p, Method m, Object[] args) {
                return "hasValidSession".equals(m.getName()) ? signedIn : null;
            }
        }));
        ServiceLocator.register(LoginService2.class, proxy(LoginService2.class, new InvocationHandler() {
            @Override
            public Object invoke(Object p, Method m, Object[] args) {
                pendingLogin = (LoginCallback) args[1];
                return null;
            }
        }));
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void signedOutAsksForLoginAndGoesOnAfterIt() {
        Navigator.navigateRaw(activity, SchemeUrl.builder("test/orders").put("selected", 2).toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(pendingLogin);

        pendingLogin.onSuccess();
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("selected", 0));
    }

    @Test
    public void signedInOpensAtOnce() {
        signedIn = true;
        Navigator.navigate(activity, "test/orders");
        assertNull(pendingLogin);
        assertEquals(OrdersActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, handler);
    }
}
