/*
 * Keys for the AppPreferences booleans: first install and terms acceptance.
 */
package com.dortanix.theme.util;

public class AppPreference {

    public static final String FIRST_INSTALL_KEY = "first_install";

    public static final String TERMS = "terms";
}
