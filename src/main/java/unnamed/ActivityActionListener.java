/*
 * One object stands in for several MainActivity callbacks. run switches on kind; the Volley
 * listener and update listener methods do not look at kind at all.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.normerio.radios.peruanas.R;
import com.normerio.radios.peruanas.activities.MainActivity;
import com.normerio.radios.peruanas.fragment.TopHitsFragment;
import com.normerio.radios.peruanas.model.StationResponse;
import com.sanojpunchihewa.updatemanager.UpdateManager;

import timber.log.Timber;

/**
 * MainActivity's callbacks, by case: 0 consent done, 1 search answer, 2 search failure, 3 update
 * state, 4 open top hits, 5 sleep timer up, 6 banner retry, 7 and 8 play after the interstitial.
 */
public final class ActivityActionListener implements Runnable, Response.Listener<String>, Response.ErrorListener,
        UpdateManager.OnStateListener {
    public final MainActivity activity;
    /**
     * Chooses the branch in run; kinds 1 to 3 have no branch there and do nothing when run.
     */
    public final int kind;

    public ActivityActionListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // Ads start only if the consent state allows requests; otherwise nothing happens.
                if (activity.adsConsentManager.consentInformation.canRequestAds()) {
                    activity.initAds();
                }
                break;
            case 4:
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, new TopHitsFragment()).commitAllowingStateLoss();
                break;
            case 5:
                activity.stopPlayingService();
                break;
            case 6:
                activity.setupBannerAd();
                break;
            case 7:
            // Both kinds do the same thing: playback starts once the interstitial step is over.
            case 8:
                activity.playRadio();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(String response) {
        // The binding fields are cast to the views they are used as below: navigationView as the
        // progress bar and drawerLayout as the no-results layout.
        MainBinding search = ((MainLayoutBinding) activity.binding.content).searchLayout;
        StationResponse stations = new Gson().fromJson(response, StationResponse.class);
        activity.searchResults.clear();
        // Gson returns null for an empty body, and result may be absent, so either case leaves the
        // list empty.
        if (stations != null && stations.getResult() != null) {
            activity.searchResults.addAll(stations.getResult());
        }
        // The adapter shares searchResults, so it is told to redraw after the clear and refill.
        activity.stationAdapter.notifyDataSetChanged();
        ((ProgressBar) search.navigationView).setVisibility(View.GONE);
        ((LinearLayout) search.drawerLayout).setVisibility(activity.searchResults.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Timber.e(error, "Search failed");
        ((ProgressBar) ((MainLayoutBinding) activity.binding.content).searchLayout.navigationView).setVisibility(View.GONE);
        Toast.makeText(activity, R.string.http_request_error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onStateChange(int state, String message) {
        // Update states are only logged.
        Timber.tag("UpdateCheck").d("Update state %d: %s", state, message);
    }
}
