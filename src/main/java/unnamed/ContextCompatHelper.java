/*
 * Thin wrappers over ContextCompat and Context that hide an API-level difference in how receivers
 * are registered.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import androidx.core.content.ContextCompat;

public final class ContextCompatHelper {
    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * Context.RECEIVER_NOT_EXPORTED keeps the receiver to this app's own broadcasts where the
     * platform asks for it.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        // From Android 13 (API 33) on, the flags reach the platform. Below that they are dropped,
        // and the plain two-argument registration is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, flags);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
