/*
 * Drives MainActivity under Robolectric against a local themes API server. It covers the terms
 * screen and its links, the hand-over to the messaging app, the catalogue, the best app,
 * wallpapers, the API-down path, the download screen and the ad fallback. setUp points
 * NetworkConstants.BASE_URL at a fresh server before each launch, because the presenter reads it
 * when it is built; tearDown stops the server. Answers arrive off the main thread and are posted
 * to the main looper, so tests alternate real sleeps with idling that looper until a condition
 * holds.
 */
package com.dortanix.theme.ui.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.*;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.dortanix.theme.R;
import com.dortanix.theme.network.NetworkConstants;
import com.dortanix.theme.smartad.SmartAdBanner;
import com.dortanix.theme.ui.FAQActivity;
import com.dortanix.theme.ui.wallpapers.WallpapersActivity;
import com.dortanix.theme.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import themesapi.ThemesApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Whether this package is installed decides between applying the theme and showing the
     * download screen.
     */
    private static final String MESSAGING_APP = "com.flash.sms.app";
    private Application app;
    private ThemesApiServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppPreferences.init(app);
        server = new ThemesApiServer(0);
        NetworkConstants.BASE_URL = server.url();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MainActivity launch(boolean termsAccepted) {
        // Preferences persist across launches within one test, so each launch sets the terms flag
        // first.
        AppPreferences.setBoolean(AppPreference.TERMS, termsAccepted);
        // setup runs create, start, postCreate, resume and visible, so the returned activity is
        // fully on screen.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about 5 seconds of real time, idling the main looper
        // each round so posted callbacks run; then it asserts, failing if the condition never
        // held.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void tapApply(MainActivity activity) {
        activity.findViewById(R.id.btnApply).performClick();
        ShadowLooper.idleMainLooper();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private void installMessagingApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = MESSAGING_APP;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void assertThemeApplied() {
        Intent started = nextStarted();
        // flattenToString joins package and class with a slash.
        assertEquals(MESSAGING_APP + "/org.smssecure.smssecure.ConversationListActivity", started.getComponent().flattenToString());
        assertEquals(app.getPackageName(), started.getStringExtra("packageName"));
    }

    private void assertToast(int text, View clicked) {
        clicked.performClick();
        assertEquals(app.getString(text), ShadowToast.getTextOfLatestToast());
    }

    private void goOffline() {
        // With no active network, Connectivity.isNetworkAvailable reports offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void termsAreShownUntilAccepted() {
        MainActivity activity = launch(false);
        assertTrue(shown(activity, R.id.terms_screen));
        activity.findViewById(R.id.btnContinue).performClick();
        assertTrue(AppPreferences.getBoolean(AppPreference.TERMS));
        assertFalse(shown(activity, R.id.terms_screen));
        assertTrue(shown(activity, R.id.loading_screen));
        // A launch with TERMS already true must skip the terms screen.
        assertFalse(shown(launch(true), R.id.terms_screen));
    }

    @Test
    public void termsAndPrivacyLinksOpenTheirText() {
        int[][] links = {{R.id.tvTerms, R.string.terms_text}, {R.id.tvPrivacy, R.string.privacy_text}};
        for (int[] link : links) {
            // Each link gets a fresh activity; the intent it starts is fed to FAQActivity, whose
            // content root holds the scroll view around the text.
            launch(false).findViewById(link[0]).performClick();
            FAQActivity faq = Robolectric.buildActivity(FAQActivity.class, nextStarted()).setup().get();
            ScrollView content = (ScrollView) ((ViewGroup) faq.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(app.getString(link[1]), ((TextView) content.getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void handsOverToMessagingAppOnceOnboarded() {
        installMessagingApp();
        // FIRST_INSTALL_KEY true with the messaging app installed makes the launch apply the theme
        // and finish, even with the terms not accepted.
        AppPreferences.setBoolean(AppPreference.FIRST_INSTALL_KEY, true);
        MainActivity activity = launch(false);
        assertThemeApplied();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void catalogueListsRecommendedThemesByRank() throws Exception {
        MainActivity activity = launch(true);
        waitFor(() -> activity.hotThemesAdapter.getItemCount() > 0);
        // The server returns three hot themes: the second is Candy, and the first links to the
        // forest page.
        assertEquals(3, activity.hotThemesAdapter.data.size());
        assertEquals("Candy", activity.hotThemesAdapter.data.get(1).name);
        // Advances the looper clock 3 seconds so the delayed switch to the apply screen runs.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(shown(activity, R.id.apply_screen));
        RecyclerView list = activity.recyclerViewThemes;
        // Measure and layout create the visible rows; without them getChildAt(0) has no row to
        // click.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        assertEquals("market://details?id=com.example.forest", nextStarted().getDataString());
    }

    @Test
    public void bestAppOpensItsStorePage() throws Exception {
        View bestApp = launch(true).findViewById(R.id.lnBestApp);
        // Clicks until the best app has loaded; before that, no intent with its store URI is
        // started.
        waitFor(() -> {
            bestApp.performClick();
            Intent started = nextStarted();
            return started != null && "market://details?id=com.example.best".equals(started.getDataString());
        });
        // From here startActivity throws when no activity resolves, which the click turns into the
        // error toast.
        shadowOf(app).checkActivities(true);
        assertToast(R.string.error, bestApp);
        // Offline wins over launching: the same click now gives the no-internet toast.
        goOffline();
        assertToast(R.string.no_internet, bestApp);
    }

    @Test
    public void wallpapersScreenListsWallpapers() throws Exception {
        MainActivity activity = launch(true);
        // wallpaperItems is static, so it is read through the class; the server returns two
        // wallpapers.
        waitFor(() -> MainActivity.wallpaperItems.size() == 2);
        activity.findViewById(R.id.rlWallpaper).performClick();
        WallpapersActivity wallpapers = Robolectric.buildActivity(WallpapersActivity.class, nextStarted()).setup().get();
        RecyclerView list = (RecyclerView) ((ViewGroup) wallpapers.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void applyScreenAppearsWhenApiIsDown() throws Exception {
        // With the server stopped every call fails, so the hot themes take their onError path.
        server.stop();
        MainActivity activity = launch(true);
        for (int i = 0; i < 60; i++) { // 3 s for the failure to arrive, while the looper's clock stands
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // 2 s on, before the 3 s fallback in initViews: only the error path shows it this early.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(shown(activity, R.id.apply_screen));
    }

    @Test
    public void applyShowsDownloadScreenOrAppliesTheme() {
        MainActivity activity = launch(true);
        // Without the messaging app, apply leads to the download screen.
        tapApply(activity);
        assertTrue(shown(activity, R.id.download_screen));

        installMessagingApp();
        // A fresh launch after the install: apply records FIRST_INSTALL_KEY and starts the
        // messaging app.
        tapApply(launch(true));
        assertTrue(AppPreferences.getBoolean(AppPreference.FIRST_INSTALL_KEY));
        assertThemeApplied();
    }

    @Test
    public void downloadScreenShowsReflectionAndOpensStore() {
        MainActivity activity = launch(true);
        ImageView preview = activity.findViewById(R.id.ivDownloadPreview);
        // Example: a preview 400 pixels high must become 600, since the reflection adds half the
        // height, rounded down.
        int height = BitmapFactory.decodeResource(app.getResources(), R.drawable.main_preview).getHeight();
        assertEquals(height + height / 2, ((BitmapDrawable) preview.getDrawable()).getBitmap().getHeight());
        tapApply(activity);
        // Back from the download screen returns to the apply screen instead of leaving.
        activity.onBackPressed();
        assertTrue(shown(activity, R.id.apply_screen));

        tapApply(activity);
        activity.findViewById(R.id.btnInstall).performClick();
        // Install opens the messaging app's store page and finishes the activity; once offline, it
        // shows a toast instead.
        assertEquals("market://details?id=" + MESSAGING_APP, nextStarted().getDataString());
        assertTrue(activity.isFinishing());
        goOffline();
        assertToast(R.string.no_internet, activity.findViewById(R.id.btnInstall));
    }

    @Test
    public void unfilledNativeAdFallsBackToBanner() {
        MainActivity activity = launch(true);
        // The AdLoader in use answers every load with no fill through a main-looper post, so one
        // idle lets the activity put a SmartAdBanner in ad_container.
        ShadowLooper.idleMainLooper();
        assertTrue(((ViewGroup) activity.findViewById(R.id.ad_container)).getChildAt(0) instanceof SmartAdBanner);
    }
}
