package com.torvalor.module.global;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VersionCheckerTest {

    /** The installed version is the manifest's 2.2.2; segments compare as numbers. */
    @Test
    public void updateOnlyForANewerServerVersion() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(VersionChecker.isUpdateRequired(context, "2.2.10"));
        assertTrue(VersionChecker.isUpdateRequired(context, "3.0"));
        assertTrue(VersionChecker.isUpdateRequired(context, "2.2.2.1"));
        assertFalse(VersionChecker.isUpdateRequired(context, "2.2.2"));
        assertFalse(VersionChecker.isUpdateRequired(context, "2.1.9"));
        assertFalse(VersionChecker.isUpdateRequired(context, " "));
    }
}
