/*
 * Fetches the system NotificationManager from any context; the cast matches the
 * NOTIFICATION_SERVICE key.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationServiceProvider {
    public static NotificationManager getNotificationService(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
