package com.torvalor.module.mine.setting;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.torvalor.module.mine.R;
import com.torvalor.module.mine.StandInEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AboutActivityTest {

    @After
    public void tearDown() {
        StandInEnv.stop();
    }

    @Test
    public void showsTheVersionAndTheChannelAfterALongPress() throws Exception {
        StandInEnv.start();
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("V2.2.2", ((TextView) page.findViewById(R.id.version)).getText().toString());
        TextView channel = page.findViewById(R.id.tv_channel);
        assertEquals(View.GONE, channel.getVisibility());

        page.findViewById(R.id.about_logo).performLongClick();
        assertEquals(View.VISIBLE, channel.getVisibility());
        // no channel written into this build: the package name stands for it
        assertEquals("com.zennevo.torvalor", channel.getText().toString());
        page.findViewById(R.id.about_logo).performLongClick();
        assertEquals(View.GONE, channel.getVisibility());
    }
}
