/*
 * Checks that ThemeReceiver is declared as an exported receiver, and that handling an arbitrary
 * intent starts no activity and sends no broadcast.
 */
package com.dortanix.theme;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ThemeReceiverTest {

    @Test
    public void isRegisteredAndIgnoresWhatItReceives() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app.getPackageManager().getReceiverInfo(new ComponentName(app, ThemeReceiver.class), 0).exported);
        new ThemeReceiver().onReceive(app, new Intent("any"));
        // Robolectric records started activities and broadcasts on the application's shadow, so
        // empty records mean the receiver did neither.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
