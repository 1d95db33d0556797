package com.torvalor.module.base.view;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditTextWithDeleteTest {

    @Test
    public void deleteIconShowsWhileFocusedWithTextAndATapOnItClears() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        EditTextWithDelete edit = new EditTextWithDelete(activity);
        root.addView(edit, new LinearLayout.LayoutParams(600, 120));
        activity.setContentView(root);
        final List<Boolean> focus = new ArrayList<>();
        edit.setOnNewFocusChange(new EditTextWithDelete.OnNewFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                focus.add(hasFocus);
            }
        });

        edit.setText("13800000000");
        assertNull(edit.getCompoundDrawables()[2]);
        edit.requestFocus();
        assertNotNull(edit.getCompoundDrawables()[2]);
        assertEquals("[true]", focus.toString());
        root.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 600, 120);

        long t = SystemClock.uptimeMillis();
        float x = edit.getWidth() - edit.getPaddingRight() - 5;
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 60, 0));
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 60, 0));
        assertEquals("", edit.getText().toString());
        assertNull(edit.getCompoundDrawables()[2]);
    }
}
