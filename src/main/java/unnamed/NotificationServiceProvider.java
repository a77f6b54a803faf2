package unnamed;

import android.content.Context;

public final class NotificationServiceProvider {
    public static Object getNotificationService(Context context) {
        return context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
