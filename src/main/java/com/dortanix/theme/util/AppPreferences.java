/*
 * A static boolean store over one private SharedPreferences file. init must run before any get or
 * set, or those calls throw on the null field.
 */
package com.dortanix.theme.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        // A key that was never set reads as false.
        return prefs.getBoolean(key, false);
    }

    public static void setBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
