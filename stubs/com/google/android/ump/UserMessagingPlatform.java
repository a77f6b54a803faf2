// Stand-in for the User Messaging Platform SDK (not served here): hands out the one consent store
// of the running application, kept in SharedPreferences and answering as for a user outside the
// consent region.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    private static Context owner;
    private static StoredConsentInformation information;

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        Context app = context.getApplicationContext();
        if (information == null || owner != app) {
            owner = app;
            information = new StoredConsentInformation(app);
        }
        return information;
    }

    private static class StoredConsentInformation implements ConsentInformation {
        private static final String KEY = "consent_status";
        private final SharedPreferences prefs;

        StoredConsentInformation(Context context) {
            prefs = context.getSharedPreferences("user_messaging_platform", Context.MODE_PRIVATE);
        }

        @Override
        public boolean canRequestAds() {
            int status = getConsentStatus();
            return status == ConsentStatus.NOT_REQUIRED || status == ConsentStatus.OBTAINED;
        }

        @Override
        public int getConsentStatus() {
            return prefs.getInt(KEY, ConsentStatus.UNKNOWN);
        }

        @Override
        public void reset() {
            prefs.edit().remove(KEY).apply();
        }

        /**
         * Unlike the real SDK, which asks its server using params and may call onFailure, this
         * ignores activity, params and onFailure and always stores NOT_REQUIRED before calling
         * onSuccess.
         */
        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            new Handler(Looper.getMainLooper()).post(() -> {
                prefs.edit().putInt(KEY, ConsentStatus.NOT_REQUIRED).apply();
                onSuccess.onConsentInfoUpdateSuccess();
            });
        }
    }
}
