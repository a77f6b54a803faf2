// Stand-in for Firebase Analytics (not served here): events are written to the Android log under
// tag "FirebaseAnalytics" while collection is enabled.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static Context owner;
    private static FirebaseAnalytics instance;
    /**
     * Kept only in memory, so each new instance starts enabled; the real SDK persists this setting
     * across app launches.
     */
    private boolean enabled = true;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || owner != app) {
            owner = app;
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        if (enabled) Log.i(TAG, "logEvent " + name + " " + params);
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        this.enabled = enabled;
        Log.i(TAG, "setAnalyticsCollectionEnabled " + enabled);
    }

    public void setSessionTimeoutDuration(long milliseconds) {
        if (enabled) Log.i(TAG, "setSessionTimeoutDuration " + milliseconds);
    }
}
