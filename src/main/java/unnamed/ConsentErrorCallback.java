package unnamed;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import timber.log.Timber;

/** A failed consent update is logged, then handed on like a finished one. */
public final class ConsentErrorCallback implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final ActivityActionListener consentCallback;

    public ConsentErrorCallback(ActivityActionListener consentCallback, int kind) {
        this.consentCallback = consentCallback;
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError error) {
        Timber.tag("Consent").w("%s: %s", error.getErrorCode(), error.getMessage());
        consentCallback.run();
    }
}
