package com.torvalor.module.base.bridge;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvilor.common.util.ImageUtil;
import com.torvalor.common.base.web.WebPage;
import com.torvalor.common.base.web.biz.activity.BizWebViewActivity;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.mine.login.LoginService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import static com.torvalor.module.mine.StandInEnv.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each handler of the registry, called as a page calls it (module, method, JSON params) through the
 * bridge of an open web page; its result is what reaches the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsHandlersTest {

    private Map<String, Object> account;
    private WebPage page;

    @Before
    public void open() {
        account = WebPage.setUp(true);
        CacheManager.init(RuntimeEnvironment.getApplication());
        page = WebPage.open("https://example.com/dir/a.html");
    }

    private int code(String module, String method, String params) {
        return page.data(module, method, params).getIntValue("resultCode");
    }

    private Intent started() {
        return shadowOf(page.activity).getNextStartedActivity();
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    private View dialogView() {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : page.activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                return ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        return null;
    }

    @Test
    public void device() {
        assertNotNull(page.data("device", "apps", "{}").getJSONArray("apps"));
        JSONObject info = page.data("device", "deviceInfo", "{}");
        assertEquals(Build.MODEL, info.getString("model"));
        assertEquals("ANDROID", info.getString("device"));
        SensorManager sensors = (SensorManager) page.activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        assertEquals(0, page.call("device", "enableshake", "{\"enable\":true}").getIntValue("code"));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{30, 0, 0}).build());
        assertEquals("WinJSBridge.trigger(\"ondeviceshake\")", page.lastJs());
        // a second call turns it off again
        assertEquals(0, page.call("device", "enableshake", "{\"enable\":false}").getIntValue("code"));
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        assertTrue(page.data("device", "isInstall", "{\"appId\":\"" + page.activity.getPackageName() + "\"}").getBooleanValue("isInstalled"));
        assertEquals(1, page.call("device", "isInstall", "{\"appId\":\"\"}").getIntValue("code"));
        assertTrue(page.data("device", "networkStatus", "{}").getIntValue("status") >= 0);
        int width = page.activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, page.data("device", "screenSize", "{}").getIntValue("width"));
        assertEquals(width, page.data("device", "statusBarSize", "{}").getIntValue("width"));
        assertEquals(0, page.call("device", "vibrate", "{\"time\":50}").getIntValue("code"));
        assertEquals(50, shadowOf((android.os.Vibrator) page.activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void navigation() {
        assertEquals(0, page.call("navigation", "go", "{\"url\":\"b.html\"}").getIntValue("code"));
        assertEquals("https://example.com/dir/b.html", started().getStringExtra("url"));
        assertEquals(1, page.call("navigation", "go", "{}").getIntValue("code"));

        assertEquals(0, page.call("navigation", "openURLOutside", "{\"url\":\"https://example.com/o\"}").getIntValue("code"));
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/o", view.getDataString());

        assertEquals(1, page.call("navigation", "goTaobao", "{}").getIntValue("code"));

        page.call("navigation", "jumpAndClosePage", "{\"url\":\"c.html\"}");
        assertEquals(BizWebViewActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void paramsScreenAndStorage() {
        JSONObject params = page.data("params", "getPublicParams", "{}");
        assertEquals("token-1", params.getString("token"));
        assertEquals("android", params.getString("device"));
        assertEquals(page.activity.getResources().getDimensionPixelSize(com.torvalor.module.base.R.dimen.height_title_bar),
                page.data("screen", "windowSize", "{}").getIntValue("height"));

        assertEquals(0, code("storage", "save", "{\"key\":\"k\",\"data\":\"v\",\"level\":2}"));
        assertEquals("v", page.data("storage", "load", "{\"key\":\"k\",\"level\":2}").getString("data"));
        assertEquals(null, page.data("storage", "load", "{\"key\":\"k\",\"level\":3}").getString("data"));
        assertEquals(1, code("storage", "load", "{}"));
        assertEquals(1, code("storage", "save", "{\"key\":\"k\"}"));
    }

    @Test
    public void toolsDialogs() {
        page.bridge().postMessage("tools", "alert", "{\"title\":\"t\",\"message\":\"m\",\"buttons\":[\"A\",\"B\"]}", "cb");
        assertTrue(clickText(dialogView(), "B"));
        assertEquals(1, page.lastResult().getJSONObject("data").getIntValue("buttonIndex"));
        assertEquals(1, page.data("tools", "alert", "{\"message\":\"\"}").getIntValue("resultCode"));

        page.bridge().postMessage("tools", "actionSheet", "{\"title\":\"t\",\"buttons\":[\"X\",\"Y\"]}", "cb");
        findList(dialogView()).performItemClick(null, 1, 1);
        assertEquals(1, page.lastResult().getJSONObject("data").getIntValue("buttonIndex"));

        page.bridge().postMessage("mediaPhoto", "cameraOrPhoto", "{}", "cb");
        assertEquals(2, findList(dialogView()).getAdapter().getCount());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.bridge().postMessage("tools", "pickPhotos", "{\"fromCamera\":false}", "cb");
        assertNotNull(shadowOf(page.activity).getNextStartedActivityForResult());
    }

    @Test
    public void toolsText() {
        ClipboardManager clipboard = (ClipboardManager) page.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(0, code("tools", "copyToClipboard", "{\"text\":\"copied\"}"));
        assertEquals("copied", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("copied", page.data("tools", "clipboardText", "{}").getString("text"));
        assertEquals(1, code("tools", "copyToClipboard", "{}"));

        assertEquals(0, code("tools", "toast", "{\"message\":\"hi\"}"));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(com.torvalor.module.base.R.id.toast_text);
        assertEquals("hi", toast.getText().toString());
        assertEquals(1, code("tools", "toast", "{}"));

        assertEquals(0, code("tools", "logger", "{\"m\":1}"));
        assertEquals(0, code("tools", "showLoading", "{\"text\":\"wait\"}"));
        assertEquals(0, code("tools", "hideLoading", "{}"));
        assertEquals(1, code("tools", "request", "{}"));
        assertEquals(0, code("tools", "share", "{\"shareChannel\":\"wx\",\"title\":\"t\",\"url\":\"https://example.com\"}"));
        assertEquals(0, code("tools", "getLocation", "{}"));
    }

    @Test
    public void compressingToNoSizeGivesNoFile() throws Exception {
        // the photo handlers' sizes: {-1, -1} as read from a file that is no picture, 0x0 as 70% of a 1x1 one
        File picked = new File(page.activity.getCacheDir(), "note.jpg");
        Files.write(picked.toPath(), "no picture".getBytes());
        assertNull(ImageUtil.compress(picked.getPath(), 100, -1, -1));
        assertNull(ImageUtil.compress(picked.getPath(), 80, 0, 0));
    }

    @Test
    public void user() {
        JSONObject state = page.data("user", "isLogin", "{}");
        assertTrue(state.getBooleanValue("isLogin"));
        assertEquals("token-1", state.getString("token"));
        assertEquals("token-1", page.data("user", "login", "{}").getString("token"));
        assertTrue(page.data("user", "logout", "{}").getBooleanValue("success"));
        assertEquals(1, account.get("logout#calls"));

        account.put("hasValidSession", false);
        Map<String, Object> login = new HashMap<>();
        WebPage.service(LoginService.class, login);
        page.bridge().postMessage("user", "login", "{}", "cb");
        assertEquals(1, login.get("login#calls"));
        assertEquals(1, page.call("user", "logout", "{}").getIntValue("code"));
    }

    @Test
    public void webview() throws Exception {
        assertEquals(0, page.call("webview", "openInCurrentWindow", "{\"url\":\"d.html\"}").getIntValue("code"));
        assertEquals("https://example.com/dir/d.html", page.web().getLastLoadedUrl());
        // a "//" in the query is the query's own and stays
        page.call("webview", "openInCurrentWindow", "{\"url\":\"d.html?u=https://x.com/a\"}");
        assertEquals("https://example.com/dir/d.html?u=https://x.com/a", page.web().getLastLoadedUrl());
        assertEquals(1, page.call("webview", "openInCurrentWindow", "{}").getIntValue("code"));

        page.call("webview", "refresh", "{}");
        assertEquals(1, page.web().getReloadInvocations());
        assertEquals(0, page.call("webview", "pullRefreshEnable", "{\"enable\":true}").getIntValue("code"));
        assertEquals(0, page.call("webview", "dragBackEnable", "{\"enabled\":false}").getIntValue("code"));
        page.bridge().postMessage("webview", "screenShot", "{}", "cb");
        until(() -> page.lastJs().contains("resultCode"));
        assertTrue(page.lastResult().getJSONObject("data").getString("screenShot").startsWith("/9j/"));

        assertEquals(0, code("webview", "back", "{}"));
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void optionMenuIconGivenAsDataUri() {
        String icon = "data:image/png;base64,iVBORw0KGgo=";
        assertEquals(0, page.call("webview", "showOptionMenu", "{\"icon\":\"" + icon + "\",\"onclick\":\"onShare\"}").getIntValue("code"));
        View option = page.activity.getTitleBar().getRightView().getChildAt(0);
        option.performClick();
        assertEquals("onShare()", page.lastJs());
    }

    @Test
    public void close() {
        assertEquals(0, page.call("webview", "close", "{}").getIntValue("code"));
        assertTrue(page.activity.isFinishing());
        assertFalse(page.activity.isDestroyed());
    }
}
