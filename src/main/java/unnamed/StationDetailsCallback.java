/*
 * Finishes one station lookup in the directory, and both outcomes move to the UI thread and first
 * hide the content's progress bar. A response of any HTTP status goes to
 * MainActivity.onCountriesResponse with the station given at construction, and an IOException from
 * reading it is logged. A failed call is logged and shows the request-error toast.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.normerio.radios.peruanas.R;
import com.normerio.radios.peruanas.activities.MainActivity;
import com.normerio.radios.peruanas.model.GetCountriesResponse;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/** Hands a directory lookup's answer to MainActivity on its UI thread, or shows the error. */
public final class StationDetailsCallback implements Callback<ResponseBody> {
    public final MainActivity activity;
    public final GetCountriesResponse.Station station;

    public StationDetailsCallback(MainActivity activity, GetCountriesResponse.Station station) {
        this.activity = activity;
        this.station = station;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise, so the views are touched only there.
        activity.runOnUiThread(() -> {
            ((MainLayoutBinding) activity.binding.content).progressBar.setVisibility(View.GONE);
            try {
                MainActivity.onCountriesResponse(activity, station, response);
            } catch (IOException e) {
                Timber.e(e);
            }
        });
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Timber.e(t, "Station lookup failed");
        activity.runOnUiThread(() -> {
            ((MainLayoutBinding) activity.binding.content).progressBar.setVisibility(View.GONE);
            Toast.makeText(activity.getApplicationContext(), R.string.http_request_error, Toast.LENGTH_LONG).show();
        });
    }
}
