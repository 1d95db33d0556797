package com.torvalor.module.base.pack;

import android.app.Application;

import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.net.ServerInterceptorProvider;
import com.torvalor.module.base.net.export.MisAutoBowArrow;
import com.torvalor.module.base.pack.init.PackageInit;
import com.torvalor.module.base.pack.model.CartConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

import static com.torvalor.module.mine.StandInEnv.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The cart pack (10003) from the stand-in server, reached through the backend address setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CartConfigLoaderTest {

    private StandInServer server;

    @Before
    public void setUp() throws IOException {
        AppHolder.application = RuntimeEnvironment.getApplication();
        server = StandInServer.start(0);
        System.setProperty(ServerInterceptorProvider.SERVER_PROPERTY, server.getBaseUrl());
        new MisAutoBowArrow().shoot();
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerInterceptorProvider.SERVER_PROPERTY);
        server.stop();
    }

    private static void waitFor(List<?> results, int count) throws Exception {
        until(() -> results.size() >= count);
        assertEquals(count, results.size());
    }

    @Test
    public void downloadsUnpacksKeepsTheLatestAndLoadsTheCartScript() throws Exception {
        CartConfigLoader loader = new CartConfigLoader();
        File root = loader.getCartRoot(10003L);
        File old = new File(root, "0.9.0");
        assertTrue(old.mkdirs());
        loader.saveConfig(root, new CartConfig(10003L, "0.9.0", "g.alicdn.com/dinamic", "main.js"));

        final List<CartConfig> loaded = new ArrayList<>();
        loader.load("cartsConfig/query", 10003L, (ok, config) -> {
            assertTrue(ok);
            loaded.add(config);
        });
        waitFor(loaded, 1);
        assertEquals("1.0.0", loaded.get(0).version);
        assertEquals("1.0.0", loader.getLatestDir(root).getName());
        assertFalse(old.exists());

        // the cart pack holds rebateCarts.zip, which the start-up task unpacks in place
        new PackageInit().shoot();
        String script = new String(Files.readAllBytes(loaded.get(0).getInjectFile().toPath()), StandardCharsets.UTF_8);
        assertTrue(script.contains("__cartItemIds"));

        final List<String> results = new ArrayList<>();
        loader.load(10003L, (fromCache, config) -> results.add(fromCache + " " + config.version));
        waitFor(results, 2);
        assertEquals("[true 1.0.0, false 1.0.0]", results.toString());
    }

    @Test
    public void aPackTheServerDoesNotKnowLoadsNothing() throws Exception {
        CartConfigLoader loader = new CartConfigLoader();
        final List<CartConfig> results = new ArrayList<>();
        loader.load(99999L, (fromCache, config) -> results.add(config));
        waitFor(results, 1);
        assertEquals(null, results.get(0));
        assertFalse(loader.exists(99999L));
    }
}
