// Stand-in for the Google Mobile Ads SDK (not served here): records and logs initialisation.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    private static boolean initialized;

    public static synchronized void initialize(Context context) {
        if (initialized) return;
        initialized = true;
        Log.i("MobileAds", "Mobile Ads initialized for " + context.getPackageName());
    }
}
