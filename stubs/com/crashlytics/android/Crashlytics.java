package com.crashlytics.android;

/**
 * Stand-in for Crashlytics, crash reporting's kit. It reports nothing anywhere.
 */
public class Crashlytics {
}
