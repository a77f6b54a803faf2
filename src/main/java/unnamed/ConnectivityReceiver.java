/*
 * Turns the app's own connectivity broadcasts into the visibility of the connectivity bar in
 * MainActivity's content binding.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.normerio.radios.peruanas.R;
import com.normerio.radios.peruanas.activities.MainActivity;

/** Shows the connectivity bar while the network is lost, and hides it when it is back. */
public final class ConnectivityReceiver extends BroadcastReceiver {
    public final MainActivity activity;

    /**
     * Instances behave the same whatever kind is passed.
     */
    public ConnectivityReceiver(MainActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MainLayoutBinding content = (MainLayoutBinding) activity.binding.content;
        // Only CONNECTIVITY_LOST sets the message text. CONNECTIVITY_DISPO just hides the bar, and
        // any other action leaves it as it is.
        if ("CONNECTIVITY_LOST".equals(intent.getAction())) {
            content.connectivityStatus.setText(R.string.connectivity_lost);
            content.connectivityLayout.setVisibility(View.VISIBLE);
        } else if ("CONNECTIVITY_DISPO".equals(intent.getAction())) {
            content.connectivityLayout.setVisibility(View.GONE);
        }
    }
}
