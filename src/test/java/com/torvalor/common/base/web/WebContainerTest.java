package com.torvalor.common.base.web;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvonia.common.router.Router;
import com.torvalor.common.base.web.biz.activity.BizWebViewActivity;
import com.torvalor.module.base.initial.RouterInitial;
import com.torvalor.module.base.scan.CaptureActivity;
import com.torvalor.module.base.scan.CaptureActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebContainerTest {

    @Before
    public void setUp() {
        WebPage.setUp(false);
    }

    private static Intent route(String url) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.execute(from, url);
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void webShowRouteAndHttpLinksOpenTheContainerOnTheUrl() {
        new RouterInitial().init();
        new com.torvalor.module.base.init.export.RouterAutoBowArrow().shoot();

        Intent shown = route("yyyq://app.demo.example/web/show?url=" + Uri.encode("https://example.com/a.html?x=1"));
        assertEquals(BizWebViewActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("https://example.com/a.html?x=1", new WebPage(shown).web().getLastLoadedUrl());

        Intent link = route("https://example.com/b.html");
        assertEquals("https://example.com/b.html", new WebPage(link).web().getLastLoadedUrl());
    }

    @Test
    public void anAppLinkInThePageOpensTheAppAndStaysOutOfTheWebView() {
        WebPage page = WebPage.open("https://example.com/a.html");
        android.webkit.WebView view = (android.webkit.WebView) page.fragment.getWebView().getView();
        assertTrue(page.web().getWebViewClient().shouldOverrideUrlLoading(view, "tel:10086"));
        assertEquals("tel:10086", shadowOf(page.activity).getNextStartedActivity().getDataString());
        assertFalse(page.web().getWebViewClient().shouldOverrideUrlLoading(view, "https://example.com/b.html"));
    }

    @Test
    public void jsCallsReachTheirHandlerAndAnswerTheirCallback() {
        WebPage page = WebPage.open("https://example.com/a.html");
        JSONObject result = page.call("device", "screenSize", "{}");
        assertEquals(0, result.getIntValue("code"));
        assertEquals(0, result.getJSONObject("data").getIntValue("resultCode"));
        // the page may also fetch the result by its callback id, once
        assertEquals(result, JSON.parseObject(page.bridge().getResult("cb")));
        assertNull(page.bridge().getResult("cb"));

        assertEquals(2, page.call("device", "noSuchApi", "{}").getIntValue("code"));
        // old names: "controller" + "back" is webview/back
        page.bridge().postMessage("controller", "back", "{}", "cb");
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void titleBarHandlersChangeTheTitleBar() {
        WebPage page = WebPage.open("https://example.com/a.html");
        assertEquals(0, page.call("webview", "setTitle", "{\"title\":\"Hello\",\"onclick\":\"onTitle\"}").getIntValue("code"));
        TextView title = page.activity.getTitleBar().getTitleView();
        assertEquals("Hello", title.getText().toString());
        title.performClick();
        assertEquals("onTitle()", page.lastJs());
        assertEquals(1, page.call("webview", "setTitle", "{}").getIntValue("code"));

        page.call("webview", "showOptionMenu", "{\"title\":\"Share\",\"onclick\":\"onShare\"}");
        View option = page.activity.getTitleBar().getRightView().getChildAt(0);
        assertEquals("Share", ((TextView) option).getText().toString());
        option.performClick();
        assertEquals("onShare()", page.lastJs());

        View bar = page.activity.findViewById(com.torvalor.module.base.R.id.activity_common_titlebar);
        page.call("webview", "isShowTitleBar", "{\"enable\":false}");
        assertEquals(View.GONE, bar.getVisibility());
        page.call("webview", "isShowTitleBar", "{\"enable\":true}");
        assertEquals(View.VISIBLE, bar.getVisibility());
        page.call("webview", "hideOptionMenu", "{}");
        assertEquals(View.GONE, bar.getVisibility());

        assertEquals(0, page.call("webview", "hideBack", "{\"hide\":true}").getIntValue("code"));
        assertEquals(0, page.call("webview", "setMenuTitle", "{\"items\":[{\"name\":\"A\",\"code\":\"a\"},{\"name\":\"B\",\"code\":\"b\"}],\"selected\":1}").getIntValue("code"));
        assertEquals("B", title.getText().toString());
    }

    @Test
    public void theOldSingleFileChooserGetsThePictureChosenInTheGallery() {
        WebPage page = WebPage.open("https://example.com/a.html");
        Uri[] chosen = new Uri[1];
        page.web().getWebChromeClient().openFileChooser(uri -> chosen[0] = uri, "image/*", "");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Uri picture = Uri.parse("content://media/external/images/media/1");
        shadowOf(page.activity).receiveResult(shadowOf(page.activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(picture, chosen[0]);
    }

    @Test
    public void backListenSendsTheBackPressToThePage() {
        WebPage page = WebPage.open("https://example.com/a.html");
        page.call("webview", "backListen", "{\"enable\":true}");
        page.activity.onBackPressed();
        assertEquals("WinJSBridge.trigger(\"clickback\")", page.lastJs());
        assertTrue(!page.activity.isFinishing());
    }

    @Test
    public void scanOpensTheCaptureScreenWhoseDecodedCodeReachesThePage() throws Exception {
        WebPage page = WebPage.open("https://example.com/a.html");
        assertEquals(0, page.call("scanner", "scan", "{}").getIntValue("code"));
        Intent scan = shadowOf(page.activity).getNextStartedActivity();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(CaptureActivityTest.frameOf("https://example.com/qr", size.width, size.height));
        assertEquals("WinJSBridge.trigger(\"ScanEvent\",\"https://example.com/qr\")", page.lastJs());
    }
}
