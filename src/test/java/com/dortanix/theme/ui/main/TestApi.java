package com.dortanix.theme.ui.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dortanix.theme.network.NetworkConstants;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import themesapi.ThemesApiServer;

/** Test helpers: the themes API stand-in on this machine, and waiting for its answers on the main looper. */
public class TestApi {

    public static ThemesApiServer start() throws IOException {
        ThemesApiServer server = new ThemesApiServer(0);
        NetworkConstants.BASE_URL = server.url();
        return server;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
