package unnamed;

import com.normerio.radios.peruanas.activities.MainActivity;

/** The activity whose UI thread runs the now-playing updates. */
public final class NowPlayingCallbacks {
    public final MainActivity activity;

    public NowPlayingCallbacks(MainActivity activity) {
        this.activity = activity;
    }
}
