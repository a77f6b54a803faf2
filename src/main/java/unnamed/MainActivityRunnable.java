package unnamed;

import com.normerio.radios.peruanas.activities.MainActivity;

/** Case 0 sets up the banner; case 1 shows the chosen station in the open player and plays it. */
public final class MainActivityRunnable implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public MainActivityRunnable(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            activity.setupBannerAd();
        } else {
            MainActivity.updatePlayerUi(activity, false);
            activity.streamsPlay();
        }
    }
}
