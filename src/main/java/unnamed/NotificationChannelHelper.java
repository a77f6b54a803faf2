package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Calls made only from API 26 on (channels, foreground services) and from API 34 on (receivers). */
public final class NotificationChannelHelper {
    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }

    /** Nothing has to be set up before a channel is created. */
    public static void prepare() {
    }

    public static NotificationChannel createChannel(String id, String name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
    }

    public static void registerPlaybackReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        ContextCompatHelper.registerReceiver(context, receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerConnectivityReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        ContextCompatHelper.registerReceiver(context, receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
