// Stand-in for Crashlytics (not served here): a kit for Fabric.with.
package com.crashlytics.android;

public class Crashlytics {
}
