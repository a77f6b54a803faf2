package unnamed;

import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

/** Holds the consent information and the parameters of its next update request. */
public final class AdsConsentManager {
    public static AdsConsentManager instance;
    public final ConsentInformation consentInformation;
    public AdRequestConfig requestConfig;

    public AdsConsentManager(Context context, int kind) {
        this.consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }
}
