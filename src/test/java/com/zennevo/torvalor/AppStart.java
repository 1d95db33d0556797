package com.zennevo.torvalor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README start command's driver (not a test; run with -Dtest=AppStart): the stand-in server,
 * then the app as Android starts it from the manifest (its Application, the launcher activity, the
 * privacy dialog agreed to, then each activity the app starts); prints the visible texts of the
 * screen reached and writes it to ${torvalor.out}/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppStart.UndeclaredServices.class)
public class AppStart {

    /**
     * Android's part that Robolectric leaves out: a service the manifest does not declare cannot be
     * bound (Umeng push binds its own, which its AAR's manifest declares; that one is not merged here).
     */
    @Implements(className = "android.app.ContextImpl")
    public static class UndeclaredServices extends ShadowContextImpl {
        @Implementation
        @Override
        protected boolean bindService(Intent service, ServiceConnection connection, int flags) {
            return RuntimeEnvironment.getApplication().getPackageManager().resolveService(service, 0) != null
                    && super.bindService(service, connection, flags);
        }
    }

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // before the Application is made, so its http setup sees the address setting
        server = StandInServer.start(0);
        System.setProperty("torvalor.server", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName() + ", server " + server.getBaseUrl());
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<Activity> opened = new ArrayList<>();
        while (next != null) {
            System.out.println("start " + next);
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity started = Robolectric.buildActivity(type, next).setup().get();
            opened.add(started);
            run(3000);
            if (agree(started)) {
                run(3000);
            }
            next = nextStarted(app);
        }
        // the screen reached: the last one started that is still open
        Activity screen = null;
        for (Activity activity : opened) {
            screen = activity.isFinishing() ? screen : activity;
        }
        if (screen == null) {
            throw new AssertionError("no screen stays open; the last one started, "
                    + opened.get(opened.size() - 1).getClass().getName() + ", finished");
        }
        run(5000);
        System.out.println("Screen: " + screen.getClass().getName());
        View decor = screen.getWindow().getDecorView();
        printTexts(decor);
        File out = new File(System.getProperty("torvalor.out", "target/start"));
        out.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(out, "start.png");
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("PNG: " + png.getAbsolutePath());
    }

    /** The next activity of this app that was started (others, e.g. a browser, are listed). */
    private static Intent nextStarted(Application app) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            ComponentName component = next.resolveActivity(app.getPackageManager());
            if (component != null && component.getPackageName().equals(app.getPackageName())) {
                return next.setComponent(component);
            }
            System.out.println("not in the app: " + next);
        }
        return null;
    }

    /** Taps "同意" in a shown dialog of the activity, as a first-time user would. */
    private static boolean agree(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return false;
        }
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            Dialog dialog = f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
            if (dialog != null && dialog.isShowing()) {
                View button = find(dialog.getWindow().getDecorView(), "同意");
                if (button != null) {
                    System.out.println("agree to: " + ((TextView) find(dialog.getWindow().getDecorView(), null)).getText());
                    button.performClick();
                    return true;
                }
            }
        }
        return false;
    }

    /** The first shown TextView whose text is text (any non-empty text for null). */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown()) {
            CharSequence t = ((TextView) view).getText();
            if (text == null ? t.length() > 0 : text.contentEquals(t)) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Runs the main looper for the given time, so the app's requests and delays complete. */
    private static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
