/*
 * Sends analytics events through a lazily created Firebase Analytics instance, and works out the
 * user's two-letter country code. getTracker builds the shared tracker and the app-private
 * preferences together on its first call. track reads those preferences to skip any action whose
 * stored flag is true, so this filtering only applies once getTracker has run at least once.
 * getUserCountry tries the SIM first, then the network, and falls back to the locale when
 * telephony is missing or throws.
 */
package com.dortanix.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

public class TrackerManager {

    public static String CATEGORY_CLICK = "CLick";
    public static String ACTION_DOWNLOAD = "Download";
    public static String ACTION_CANCEL = "Cancel";
    public static String ACTION_APPLY = "Apply";
    public static String ACTION_RATE = "MORE";
    public static String ACTION_PACKAGE = "Apps";
    public static String ACTION_BEST_APP = "BestApp";
    public static String ACTION_COUNTRY = "Country";
    public static String ACTION_INSTALL = "HasMainAapp";

    public static String CATEGORY_DOWNLOAD = "Download";
    public static String CATEGORY_FEATURED = "FeaturedThemes";
    public static String CATEGORY_INSTALL = "Install";

    private static FirebaseAnalytics mTracker;
    private static SharedPreferences prefs;

    /**
     * Synchronized so that concurrent first calls create a single instance; the preferences file
     * is named after the package and is loaded in the same step.
     */
    synchronized public static FirebaseAnalytics getTracker(Context context) {
        if(mTracker == null) {
            prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            mTracker = FirebaseAnalytics.getInstance(context);
            return  mTracker;
        }
        return mTracker;
    }

    public static void track(Context context, String category, String action, String label) {

        // An event is logged unless the boolean stored under the action's key is true; before the
        // first getTracker call prefs is null, so every event is logged. The action string also
        // serves as the Firebase event name.
        if ((prefs != null && !prefs.getBoolean(action, false)) || prefs == null) {
            Bundle bundle = new Bundle();
            bundle.putString("category", category);
            bundle.putString("action", action);
            bundle.putString("label", label);
            getTracker(context).logEvent(action, bundle);
        }
    }

    /** Get user country from SIM or network, or the locale country if telephony is unavailable */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return context.getResources().getConfiguration().locale.getCountry();
            }
            final String simCountry = tm.getSimCountryIso();
            // The SIM code is used only when it has exactly two characters, so "US" returns "us".
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            }
            else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // device is not CDMA
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        }
        catch (Exception e) {
            // Any exception falls back to the locale country, which is returned as the locale
            // gives it and is not lowercased.
            return context.getResources().getConfiguration().locale.getCountry();
        }
        // Reached when telephony exists but gives no usable code, so callers get null here rather
        // than the locale.
        return null;
    }
}
