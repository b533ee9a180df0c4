package com.dortanix.theme.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dortanix.theme.R;
import com.dortanix.theme.smartad.SmartAdBanner;
import com.dortanix.theme.ui.FAQActivity;
import com.dortanix.theme.util.AppPreference;
import com.dortanix.theme.util.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import themesapi.ThemesApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String MESSAGING_APP = "com.flash.sms.app";

    private Application app;
    private ThemesApiServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppPreferences.init(app);
        server = TestApi.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private MainActivity launchPastTerms() {
        AppPreferences.setBoolean(AppPreference.TERMS, true);
        MainActivity activity = launch();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return activity;
    }

    private void installMessagingApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = MESSAGING_APP;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static boolean shown(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void assertThemeAppliedToMessagingApp() {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("org.smssecure.smssecure.ConversationListActivity", started.getComponent().getClassName());
        assertEquals(MESSAGING_APP, started.getComponent().getPackageName());
        assertEquals(app.getPackageName(), started.getStringExtra("packageName"));
        assertTrue(started.getBooleanExtra("started_from_theme", false));
    }

    @Test
    public void termsAreShownUntilAcceptedOnce() {
        MainActivity activity = launch();
        assertTrue(shown(activity, R.id.terms_screen));
        assertFalse(shown(activity, R.id.loading_screen));

        activity.findViewById(R.id.btnContinue).performClick();
        assertTrue(AppPreferences.getBoolean(AppPreference.TERMS));
        assertFalse(shown(activity, R.id.terms_screen));
        assertTrue(shown(activity, R.id.loading_screen));

        MainActivity again = launch();
        assertFalse(shown(again, R.id.terms_screen));
        assertTrue(shown(again, R.id.loading_screen));
    }

    @Test
    public void termsAndPrivacyLinksOpenTheirText() {
        int[][] links = {{R.id.tvTerms, R.string.terms_text}, {R.id.tvPrivacy, R.string.privacy_text}};
        for (int[] link : links) {
            launch().findViewById(link[0]).performClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(FAQActivity.class.getName(), started.getComponent().getClassName());

            FAQActivity faq = Robolectric.buildActivity(FAQActivity.class, started).setup().get();
            ViewGroup content = faq.findViewById(android.R.id.content);
            TextView text = (TextView) ((ScrollView) content.getChildAt(0)).getChildAt(0);
            assertEquals(app.getString(link[1]), text.getText().toString());
        }
    }

    @Test
    public void handsOverToInstalledMessagingAppAfterOnboarding() {
        installMessagingApp();
        AppPreferences.setBoolean(AppPreference.FIRST_INSTALL_KEY, true);
        MainActivity activity = launch();
        assertThemeAppliedToMessagingApp();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void applyWithoutMessagingAppShowsDownloadScreen() {
        MainActivity activity = launchPastTerms();
        assertTrue(shown(activity, R.id.apply_screen));
        activity.findViewById(R.id.btnApply).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity, R.id.download_screen));
        assertFalse(shown(activity, R.id.apply_screen));
    }

    @Test
    public void firstApplyWithMessagingAppMarksInstallAndAppliesTheme() {
        installMessagingApp();
        MainActivity activity = launchPastTerms();
        activity.findViewById(R.id.btnApply).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(AppPreferences.getBoolean(AppPreference.FIRST_INSTALL_KEY));
        assertThemeAppliedToMessagingApp();
    }

    @Test
    public void downloadScreenShowsPreviewAndOpensStore() {
        MainActivity activity = launchPastTerms();
        Bitmap preview = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ivDownloadPreview)).getDrawable()).getBitmap();
        Bitmap original = ((BitmapDrawable) app.getResources().getDrawable(R.drawable.main_preview)).getBitmap();
        assertEquals(original.getHeight() + original.getHeight() / 2, preview.getHeight());
        activity.findViewById(R.id.btnApply).performClick();
        ShadowLooper.idleMainLooper();

        activity.onBackPressed();
        assertTrue(shown(activity, R.id.apply_screen));
        assertFalse(shown(activity, R.id.download_screen));
        activity.findViewById(R.id.btnApply).performClick();
        ShadowLooper.idleMainLooper();

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btnInstall).performClick();
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        activity.findViewById(R.id.btnInstall).performClick();
        assertEquals("market://details?id=" + MESSAGING_APP, shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nativeAdWithoutFillFallsBackToBanner() {
        MainActivity activity = launchPastTerms();
        ViewGroup container = activity.findViewById(R.id.ad_container);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof SmartAdBanner);
        assertNotNull(((ViewGroup) container.getChildAt(0)).getChildAt(0));
    }
}
