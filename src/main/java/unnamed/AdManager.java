/*
 * Keeps at most one loaded interstitial. initialize must run first: it stores the activity used to
 * load and show ads and starts the first load. Each ad shown is taken out of the field, and the
 * next one is loaded when it is dismissed.
 */
package unnamed;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.normerio.radios.peruanas.R;

import timber.log.Timber;

/**
 * Loads one interstitial at a time. A callback passed to show runs when the ad is closed, or at
 * once when no ad is loaded.
 */
public final class AdManager {
    /**
     * One instance per process, so its activity and ad are shared by every caller.
     */
    private static final AdManager INSTANCE = new AdManager();
    private Activity activity;
    private InterstitialAd interstitialAd;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Activity activity) {
        this.activity = activity;
        loadInterstitial();
    }

    private void loadInterstitial() {
        InterstitialAd.load(activity, activity.getString(R.string.admob_interstitial), ViewUtils.createAdRequest(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                interstitialAd = null;
                Timber.tag("AdManager").d("Interstitial not loaded: %s", error.getMessage());
            }
        });
    }

    public void showInterstitialAd(Runnable onDone) {
        // Read once into a local so the check and the show use the same ad.
        InterstitialAd ad = interstitialAd;
        if (ad == null) {
            onDone.run();
            return;
        }
        // Cleared before showing, so a second call during the show finds no ad and runs its
        // callback at once.
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // The next ad loads first, then the caller continues.
                loadInterstitial();
                onDone.run();
            }
        });
        ad.show(activity);
    }

    /** As showInterstitialAd, but a loaded ad shows after a one-second pause. */
    public void showInterstitialAdDelayed(Runnable onDone) {
        if (interstitialAd == null) {
            onDone.run();
        } else {
            // The ad is looked up again after the pause; if it is gone by then, showInterstitialAd
            // runs the callback at once.
            ViewUtils.postDelayed(() -> showInterstitialAd(onDone), 1000);
        }
    }
}
