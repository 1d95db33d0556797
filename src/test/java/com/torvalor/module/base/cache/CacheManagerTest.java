package com.torvalor.module.base.cache;

import android.app.Application;

import com.torvalor.module.base.app.AppHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheManagerTest {

    @Test
    public void storesReadsBackThroughTheCipherAndClears() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHolder.application = app;
        CacheManager.init(app);
        assertTrue(CacheManager.updateClearCache.put("user", Collections.singletonMap("token", "t-123")));

        File[] stored = new File(app.getFilesDir(), "storage_update_clear").listFiles();
        assertEquals(1, stored.length);
        String onDisk = new String(Files.readAllBytes(stored[0].toPath()), Charset.forName("ISO-8859-1"));
        assertFalse(onDisk.isEmpty());
        assertFalse(onDisk.contains("t-123"));

        // a new start reads the stored value from disk through the cipher
        CacheManager.init(app);
        Map<?, ?> user = CacheManager.updateClearCache.get("user", Map.class);
        assertEquals("t-123", user.get("token"));

        assertTrue(CacheManager.httpCache.put("page", "cached"));
        CacheManager.clearHttpCache();
        CacheManager.init(app);
        assertFalse(CacheManager.httpCache.contains("page"));
        assertEquals("t-123", CacheManager.updateClearCache.get("user", Map.class).get("token"));
    }
}
