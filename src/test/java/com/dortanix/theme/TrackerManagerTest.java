/*
 * Tests TrackerManager in two parts. An event reaches analytics with its label unless a preference
 * named after its action is set. The user country comes from the SIM first, then from the network,
 * and falls back to US when there is no telephony service.
 */
package com.dortanix.theme;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackerManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eventReachesAnalyticsWithItsLabelUnlessMuted() {
        TrackerManager.track(context, TrackerManager.CATEGORY_CLICK, TrackerManager.ACTION_APPLY, "ocean");
        // Mutes the apply action by storing true under its name in the package-named preferences;
        // commit writes at once, so the next track sees it.
        context.getSharedPreferences(context.getPackageName(), 0).edit().putBoolean(TrackerManager.ACTION_APPLY, true).commit();
        TrackerManager.track(context, TrackerManager.CATEGORY_CLICK, TrackerManager.ACTION_APPLY, "forest");

        // Events are counted through the log under this tag: a single entry, labelled ocean, shows
        // the muted forest event never arrived.
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FirebaseAnalytics");
        assertEquals(1, events.size());
        assertTrue(events.get(0).msg.contains("label=ocean"));
    }

    @Test
    public void countryComesFromSimThenNetworkThenLocale() {
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setSimCountryIso("FR");
        telephony.setNetworkCountryIso("DE");
        // Telephony gives upper-case codes, which come back lower-cased here, while the fallback
        // stays upper-case US.
        assertEquals("fr", TrackerManager.getUserCountry(context));
        telephony.setSimCountryIso("");
        assertEquals("de", TrackerManager.getUserCountry(context));

        // Every system service is null in this context, so no TelephonyManager can be found.
        Context noTelephony = new ContextWrapper(context) {
            @Override
            public Object getSystemService(String name) {
                return null;
            }
        };
        assertEquals("US", TrackerManager.getUserCountry(noTelephony));
    }
}
