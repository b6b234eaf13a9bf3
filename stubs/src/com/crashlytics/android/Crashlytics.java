/*
 * Stand-in for Fabric's Crashlytics (com.crashlytics.sdk.android:crashlytics), which is not
 * served. Only the members the app calls. Reports go to android.util.Log (logcat) instead of a
 * crash-reporting server.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    private static String userIdentifier;

    private Crashlytics() {
    }

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
        Log.i(TAG, "user " + identifier);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "non-fatal, user " + userIdentifier, throwable);
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
