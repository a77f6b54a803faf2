/*
 * Shares three things between the now-playing tasks: a main-thread handler, the player views to
 * fill and an active flag. PlaybackUpdateRunnable reads them and reposts itself on the handler,
 * and NowPlayingUpdateTask clears or tears them down.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Runs the loop that fills the player's now-playing lines while a station plays. */
public final class NowPlayingManager {
    /**
     * Five seconds between now-playing requests.
     */
    public static final long UPDATE_INTERVAL_MS = 5000;
    public final NowPlayingCallbacks callbacks;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable updateRunnable;
    /**
     * Starts as true. Once it is false, PlaybackUpdateRunnable stops its loop and ignores late
     * responses.
     */
    public boolean active = true;
    public PlayerBinding player;

    public NowPlayingManager(NowPlayingCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void attach(PlayerBinding player) {
        this.player = player;
    }

    public void cancelUpdates() {
        // Only updateRunnable is removed; any other posted tasks stay queued.
        if (updateRunnable != null) {
            handler.removeCallbacks(updateRunnable);
        }
    }
}
