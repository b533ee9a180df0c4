package com.dortanix.theme.util;

/** Keys of AppPreferences. */
public class AppPreference {

    public static final String FIRST_INSTALL_KEY = "first_install";

    public static final String TERMS = "terms";
}
