// Stand-in for the Crashlytics kit (not served here): a kit handed to Fabric.with, with nothing to report to.
package com.crashlytics.android;

public class Crashlytics {
}
