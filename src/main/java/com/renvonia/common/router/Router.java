package com.renvonia.common.router;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.renvonia.common.router.annotation.Activity;
import com.renvonia.common.router.annotation.Param;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RouterHandler;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;
import com.renvonia.common.router.annotation.Task;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens URLs: a scheme with a registered ISchemeHandler goes there whole; otherwise scheme, host
 * and path select a method of a registered index interface, whose @Activity is started or whose
 * @RouterHandler is called, after its @Task (if any) succeeds. The query parameters travel as
 * a Bundle, typed after the method's @Param parameters.
 */
public class Router {

    /**
     * Request code of an Activity route started for a result (OnActivityResult callback).
     */
    private static final int REQUEST_CODE = 100;

    private static Application application;
    private static IRouterUrlFilter urlFilter;
    private static IExceptionHandler exceptionHandler;

    private static final Map<String, Method> routes = new HashMap<>();
    private static final Map<String, ISchemeHandler> schemeHandlers = new HashMap<>();

    public static void init(Builder builder) {
        application = builder.application;
        urlFilter = builder.urlFilter;
        exceptionHandler = builder.exceptionHandler;
    }

    public static void addRouterIndex(Class<?> index) {
        RouterScheme scheme = index.getAnnotation(RouterScheme.class);
        RouterHost host = index.getAnnotation(RouterHost.class);
        if (scheme == null || host == null) {
            throw new IllegalArgumentException(index.getName() + " lacks @RouterScheme or @RouterHost");
        }
        for (Method method : index.getDeclaredMethods()) {
            Path path = method.getAnnotation(Path.class);
            if (path == null) {
                continue;
            }
            for (String s : scheme.value()) {
                routes.put(key(s, host.value(), path.value()), method);
            }
        }
    }

    public static void addSchemeHandler(String scheme, ISchemeHandler handler) {
        schemeHandlers.put(scheme, handler);
    }

    public static void execute(String url) {
        execute(application, url, null);
    }

    public static void execute(Context context, String url) {
        execute(context, url, null);
    }

    public static void execute(String url, OnRouterResult result) {
        execute(application, url, result);
    }

    public static void execute(final Context context, String url, final OnRouterResult result) {
        if (urlFilter != null) {
            url = urlFilter.filter(url);
        }
        final String target = url;
        try {
            Uri uri = Uri.parse(target);
            ISchemeHandler schemeHandler = schemeHandlers.get(uri.getScheme());
            if (schemeHandler != null) {
                schemeHandler.applyRouter(context, target, result);
                return;
            }
            final Method method = routes.get(key(uri.getScheme(), uri.getHost(), uri.getPath()));
            if (method == null) {
                throw new IllegalArgumentException("no route for " + target);
            }
            final RouterInfo info = new RouterInfo(toBundle(method, uri));
            Task task = method.getAnnotation(Task.class);
            if (task == null) {
                open(context, method, info, result);
                return;
            }
            task.value().newInstance().execute(context, info, new OnTaskResult() {
                @Override
                public void success() {
                    try {
                        open(context, method, info, result);
                    } catch (Exception e) {
                        fail(target, e, result);
                    }
                }

                @Override
                public void cancel() {
                    // A cancelled task is the user's choice, not a routing error.
                    if (result != null) {
                        result.onFailure(new Exception("task cancelled"));
                    }
                }

                @Override
                public void error(String message) {
                    fail(target, new Exception(message), result);
                }
            });
        } catch (Exception e) {
            fail(target, e, result);
        }
    }

    @SuppressWarnings("unchecked")
    private static void open(Context context, Method method, RouterInfo info, OnRouterResult result) throws Exception {
        RouterHandler handler = method.getAnnotation(RouterHandler.class);
        if (handler != null) {
            handler.value().newInstance().applyRouter(context, info, result);
            return;
        }
        Activity activity = method.getAnnotation(Activity.class);
        if (activity == null || activity.value().length == 0) {
            throw new IllegalStateException(method.getName() + " has neither @RouterHandler nor @Activity");
        }
        Intent intent = new Intent(context, activity.value()[0]);
        intent.putExtras(info.getBundle());
        if (result instanceof OnActivityResult && context instanceof FragmentActivity) {
            ActivityResultUtil.startForResult((FragmentActivity) context, intent, REQUEST_CODE, (OnActivityResult) result);
        } else {
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        if (result != null) {
            result.onSuccess();
        }
    }

    /**
     * Every query parameter as a String; those named by a @Param as the parameter's type.
     */
    private static Bundle toBundle(Method method, Uri uri) {
        Bundle bundle = new Bundle();
        for (String name : uri.getQueryParameterNames()) {
            bundle.putString(name, uri.getQueryParameter(name));
        }
        Class<?>[] types = method.getParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < types.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (!(annotation instanceof Param)) {
                    continue;
                }
                String name = ((Param) annotation).value();
                String value = uri.getQueryParameter(name);
                if (value == null) {
                    continue;
                }
                Class<?> type = types[i];
                if (type == int.class || type == Integer.class) {
                    bundle.putInt(name, Integer.parseInt(value));
                } else if (type == long.class || type == Long.class) {
                    bundle.putLong(name, Long.parseLong(value));
                } else if (type == boolean.class || type == Boolean.class) {
                    bundle.putBoolean(name, uri.getBooleanQueryParameter(name, false));
                } else if (type == double.class || type == Double.class) {
                    bundle.putDouble(name, Double.parseDouble(value));
                } else if (type == float.class || type == Float.class) {
                    bundle.putFloat(name, Float.parseFloat(value));
                }
            }
        }
        return bundle;
    }

    private static void fail(String url, Exception e, OnRouterResult result) {
        if (exceptionHandler != null) {
            exceptionHandler.handler(url, e);
        }
        if (result != null) {
            result.onFailure(e);
        }
    }

    private static String key(String scheme, String host, String path) {
        if (path != null && path.startsWith("/")) {
            path = path.substring(1);
        }
        return scheme + "://" + host + "/" + path;
    }

    public static class Builder {
        private Application application;
        private IRouterUrlFilter urlFilter;
        private IExceptionHandler exceptionHandler;

        public Builder application(Application application) {
            this.application = application;
            return this;
        }

        public Builder routerUrlFilter(IRouterUrlFilter urlFilter) {
            this.urlFilter = urlFilter;
            return this;
        }

        public Builder exceptionHandler(IExceptionHandler exceptionHandler) {
            this.exceptionHandler = exceptionHandler;
            return this;
        }
    }
}
