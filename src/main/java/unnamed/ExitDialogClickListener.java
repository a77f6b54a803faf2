/*
 * Handles the exit dialog's buttons by the kind fixed at construction rather than by the which
 * argument, so each button needs its own instance.
 */
package unnamed;

import android.content.DialogInterface;

import com.normerio.radios.peruanas.activities.MainActivity;

/** The exit dialog's buttons: 0 quits, 1 minimizes, 2 cancels. */
public final class ExitDialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public ExitDialogClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                // Both teardown calls run before finish(), while the activity is still alive.
                activity.stopPlayingService();
                activity.cancelNotificationService();
                activity.finish();
                break;
            case 1:
                // Passing true moves the task back even when this activity is not the task's root,
                // and nothing is stopped.
                activity.moveTaskToBack(true);
                break;
            // Any kind other than 0 and 1 only dismisses the dialog.
            default:
                dialog.dismiss();
                break;
        }
    }
}
