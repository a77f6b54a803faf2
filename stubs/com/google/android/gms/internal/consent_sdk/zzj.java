// Stand-in for the User Messaging Platform SDK (not served here): consent status kept in
// SharedPreferences, answering as for a user outside the consent region.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;

public class zzj implements ConsentInformation {
    private static final String KEY = "consent_status";
    private final SharedPreferences prefs;

    public zzj(Context context) {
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

    @Override
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            prefs.edit().putInt(KEY, ConsentStatus.NOT_REQUIRED).apply();
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }
}
