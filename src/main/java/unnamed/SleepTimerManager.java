/*
 * A single shared instance offers MINUTES as choices in a dialog and runs the given callback once,
 * after the picked time. initialize() must first be called with an activity, or the dialog is
 * silently skipped. A new pick cancels the earlier pending callback, so only the latest choice
 * fires.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.normerio.radios.peruanas.R;

/** Offers a few durations; when the chosen one is up, the callback runs once. */
public final class SleepTimerManager {
    private static final SleepTimerManager INSTANCE = new SleepTimerManager();
    public static final int[] MINUTES = {15, 30, 60, 90};
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    /**
     * The last posted callback, kept so the next pick can cancel it.
     */
    private Runnable pending;

    public static SleepTimerManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Activity activity) {
        this.activity = activity;
    }

    public void showSleepTimerDialog(Runnable onTimeUp) {
        if (activity == null) {
            return;
        }
        String[] labels = new String[MINUTES.length];
        for (int i = 0; i < MINUTES.length; i++) {
            labels[i] = MINUTES[i] + " min";
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.sleep_timer_title)
                .setItems(labels, (dialog, which) -> {
                    if (pending != null) {
                        handler.removeCallbacks(pending);
                    }
                    pending = onTimeUp;
                    // Example: which = 1 picks 30 minutes, so the delay is 30 × 60000 = 1,800,000
                    // ms.
                    handler.postDelayed(onTimeUp, MINUTES[which] * 60000L);
                    Toast.makeText(activity, labels[which], Toast.LENGTH_SHORT).show();
                })
                .show();
    }
}
