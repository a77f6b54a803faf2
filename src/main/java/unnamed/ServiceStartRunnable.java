/*
 * Runs one of two jobs chosen by kind. With 4 it runs the argument as an ActivityActionListener,
 * with 5 it binds MainActivity's player service again using the argument as the Intent, and any
 * other kind does nothing. The same object can serve as a consent-update listener, whose success
 * just calls run(), so argument must match kind.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.google.android.ump.ConsentInformation;
import com.normerio.radios.peruanas.activities.MainActivity;

import timber.log.Timber;

/** Case 4: the consent update succeeded. Case 5: retries binding the player service. */
public final class ServiceStartRunnable implements Runnable, ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final int kind;
    public final MainActivity activity;
    public final Object argument;

    public ServiceStartRunnable(int kind, MainActivity activity, Object argument) {
        this.kind = kind;
        this.activity = activity;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                ((ActivityActionListener) argument).run();
                break;
            case 5:
                try {
                    // Reuses the activity's serviceConnection, so the callbacks land where a first
                    // bind would send them.
                    activity.bindService((Intent) argument, activity.serviceConnection, Context.BIND_AUTO_CREATE);
                } catch (SecurityException e) {
                    Timber.e(e, "Error binding service again");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        run();
    }
}
