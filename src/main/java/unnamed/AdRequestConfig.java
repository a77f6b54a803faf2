package unnamed;

import com.google.android.ump.ConsentRequestParameters;

/** The parameters of a consent update request, as AdConfigBuilder collected them. */
public final class AdRequestConfig extends ConsentRequestParameters {
    public final boolean tagForUnderAgeOfConsent;
    public final String adMobAppId;
    public final ConsentDebugConfig debugConfig;

    public AdRequestConfig(AdConfigBuilder builder) {
        this.tagForUnderAgeOfConsent = builder.tagForUnderAgeOfConsent;
        this.adMobAppId = builder.adMobAppId;
        this.debugConfig = builder.debugConfig;
    }
}
