package com.renvonia.common.base.page.task;

import android.app.Application;
import android.os.Looper;

import com.syvilor.common.taskscheduler.task.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskExecutorTest {

    @Test
    public void backgroundThenResultOnMainThread_failedTaskGetsNoResult() throws Exception {
        final Thread main = Thread.currentThread();
        final List<Object> seen = new ArrayList<>();
        final CountDownLatch ran = new CountDownLatch(2);
        TaskExecutor.execute("ok", new Task<String>() {
            @Override
            public String doInBackground() {
                seen.add(Thread.currentThread());
                ran.countDown();
                return "done";
            }

            @Override
            public void onPostExecute(String result) {
                assertSame(main, Thread.currentThread());
                seen.add(result);
            }
        });
        TaskExecutor.execute("fails", new Task<String>() {
            @Override
            public String doInBackground() throws Exception {
                ran.countDown();
                throw new Exception("boom");
            }

            @Override
            public void onPostExecute(String result) {
                seen.add("fails:" + result);
            }
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        for (int i = 0; i < 50 && seen.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, seen.size());
        assertNotSame(main, seen.get(0));
        assertEquals("done", seen.get(1));
    }
}
