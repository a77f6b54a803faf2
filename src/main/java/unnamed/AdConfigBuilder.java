package unnamed;

/** Collects the parameters of a consent update request. */
public final class AdConfigBuilder {
    public final boolean tagForUnderAgeOfConsent;
    public String adMobAppId;
    public ConsentDebugConfig debugConfig;

    public AdConfigBuilder(int kind, boolean tagForUnderAgeOfConsent) {
        this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
    }
}
