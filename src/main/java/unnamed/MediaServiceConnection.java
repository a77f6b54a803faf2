/*
 * Mirrors the binding state of the player service into MainActivity.serviceBound.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.normerio.radios.peruanas.activities.MainActivity;

/** Keeps MainActivity.serviceBound true while the player service is bound. */
public final class MediaServiceConnection implements ServiceConnection {
    public final MainActivity activity;

    public MediaServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Called on the main thread once the service connected through bindService is ready.
        activity.serviceBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The platform calls this when the connection drops, for example when the service process
        // dies. An explicit unbindService does not trigger it.
        activity.serviceBound = false;
    }
}
