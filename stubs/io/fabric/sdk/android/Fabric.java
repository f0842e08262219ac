package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/**
 * Stand-in for Fabric, crash reporting's start. It starts nothing and reports nothing anywhere.
 */
public class Fabric {
    public static void with(Context context, Crashlytics kit) {
    }
}
