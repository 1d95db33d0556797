package probe;

import android.app.Activity;
import android.app.Application;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class X5ProbeTest {
    @Test
    public void probe() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        WebView w = new WebView(a);
        System.out.println("PROBE view=" + w.getView() + " ext=" + w.getX5WebViewExtension());
        w.getSettings().setJavaScriptEnabled(true);
        w.setWebViewClient(new WebViewClient());
        w.addJavascriptInterface(new Object(), "X");
        w.loadUrl("http://127.0.0.1:1/x");
        android.webkit.WebView sys = (android.webkit.WebView) w.getView();
        System.out.println("PROBE url=" + Shadows.shadowOf(sys).getLastLoadedUrl() + " ifaces=" + Shadows.shadowOf(sys).getJavascriptInterface("X"));
        w.evaluateJavascript("f(1)", null);
        System.out.println("PROBE js=" + Shadows.shadowOf(sys).getLastEvaluatedJavascript());
    }
}
