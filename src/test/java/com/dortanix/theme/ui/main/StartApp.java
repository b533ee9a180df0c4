/*
 * Runs MainActivity once against a local themes API server and prints what it shows. In order, it
 * prints the visible screens, the hot themes with their store links, the best app's store URI, the
 * wallpaper count, and the screen after apply is tapped.
 */
package com.dortanix.theme.ui.main;

import static org.robolectric.Shadows.shadowOf;

import com.dortanix.theme.R;
import com.dortanix.theme.network.NetworkConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

import themesapi.ThemesApiServer;

/** The README's start, not a test: MainActivity against the themes API stand-in, printing what it shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ThemesApiServer server = new ThemesApiServer(0);
        // Must be set before the activity builds its presenter, which reads BASE_URL at that
        // moment.
        NetworkConstants.BASE_URL = server.url();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        printScreen(activity);
        // Accepts the terms so that loading starts.
        activity.findViewById(R.id.btnContinue).performClick();
        // Forty rounds give 2 seconds of real time for the network answers and 4 seconds of looper
        // clock, past the 3-second delay before the apply screen.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        printScreen(activity);
        activity.hotThemesAdapter.data.forEach(theme -> System.out.println("Hot theme: " + theme.name + " " + theme.storeUrl));
        activity.findViewById(R.id.lnBestApp).performClick();
        // If nothing was started, getNextStartedActivity gives null and this line throws.
        System.out.println("Best app: " + shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        System.out.println("Wallpapers: " + MainActivity.wallpaperItems.size());
        activity.findViewById(R.id.btnApply).performClick();
        ShadowLooper.idleMainLooper();
        printScreen(activity);
        server.stop();
    }

    private static void printScreen(MainActivity activity) {
        for (int id : new int[] {R.id.terms_screen, R.id.apply_screen, R.id.download_screen}) {
            // isShown also needs every ancestor to be visible, so a screen inside a hidden parent
            // is not printed.
            if (activity.findViewById(id).isShown()) {
                System.out.println("Screen: " + activity.getResources().getResourceEntryName(id));
            }
        }
    }
}
