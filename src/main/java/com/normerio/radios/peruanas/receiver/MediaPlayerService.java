/*
 * Foreground service that plays one stream at a time with MediaPlayer. Commands come from
 * onStartCommand or as app-only broadcasts, handled by a receiver that lives from onCreate to
 * onDestroy. State goes back as package-bound broadcasts: BUFFERING_RADIO, then PLAYING_RADIO or
 * ERROR_RADIO; also PAUSED_RADIO and STOPPED_RADIO. play, stopPlaying and release share the player
 * field and the static flags, which other classes read directly.
 */
package com.normerio.radios.peruanas.receiver;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.normerio.radios.peruanas.R;
import com.normerio.radios.peruanas.activities.MainActivity;

import java.util.ArrayList;

import timber.log.Timber;
import unnamed.ContextCompatHelper;

/**
 * Plays streams[0] of the "streams" extra in the foreground, takes play, stop and notification
 * commands by broadcast, and tells the app its state by broadcast.
 */
public class MediaPlayerService extends Service {
    /**
     * Set true only once preparation finishes; release, a noisy pause and stopping all set it back
     * to false.
     */
    public static boolean isPlaying = false;
    /**
     * True from onCreate until onDestroy, so other classes can tell whether the service exists.
     */
    public static boolean isServiceActive = false;
    /** The stream being played, for the now-playing lookup. */
    public static String currentUrl;
    /**
     * A plain Binder with no methods, so binding lets a client keep the service alive but not call
     * into it.
     */
    private final IBinder binder = new Binder();
    private MediaPlayer player;

    private final BroadcastReceiver commands = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // String.valueOf turns a null action into "null", which matches no case.
            switch (String.valueOf(intent.getAction())) {
                case "com.normerio.radios.peruanas.audioplayer.PlayRadio":
                    play(intent.getStringArrayListExtra("streams"));
                    break;
                case "com.normerio.radios.peruanas.audioplayer.StopRadio":
                    stopPlaying();
                    break;
                case "com.normerio.radios.peruanas.notification.cancel":
                    // Only removes the notification and foreground state; the stream keeps
                    // playing.
                    stopForeground(STOP_FOREGROUND_REMOVE);
                    break;
                case AudioManager.ACTION_AUDIO_BECOMING_NOISY:
                    // On headphone unplug the player is paused, not released, and PAUSED_RADIO is
                    // reported; the player and currentUrl stay set.
                    if (player != null && isPlaying) {
                        player.pause();
                        isPlaying = false;
                        report("PAUSED_RADIO");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        isServiceActive = true;
        IntentFilter filter = new IntentFilter("com.normerio.radios.peruanas.audioplayer.PlayRadio");
        filter.addAction("com.normerio.radios.peruanas.audioplayer.StopRadio");
        filter.addAction("com.normerio.radios.peruanas.notification.cancel");
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // Not exported, so only broadcasts from this app reach the receiver.
        ContextCompatHelper.registerReceiver(this, commands, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start without a "streams" list only keeps the service running.
        if (intent != null && intent.getStringArrayListExtra("streams") != null) {
            play(intent.getStringArrayListExtra("streams"));
        }
        // The system will not restart the service after killing it, so playback does not resume by
        // itself.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void play(ArrayList<String> streams) {
        // Releases any current player first, so a new play request replaces the old stream.
        release();
        // Index 0 is the stream URL; an empty list throws here.
        currentUrl = streams.get(0);
        String name = streams.size() > 2 && streams.get(2) != null ? streams.get(2) : getString(R.string.app_name);
        // FLAG_IMMUTABLE is required for PendingIntents from API 31 on.
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        // The fixed id 1 makes each play replace the same notification rather than add one.
        startForeground(1, new NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id))
                .setSmallIcon(R.mipmap.ic_launcher).setContentTitle(name).setContentText(getString(R.string.app_name))
                .setContentIntent(open).setOngoing(true).build());
        report("BUFFERING_RADIO");
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(mp -> {
            mp.start();
            isPlaying = true;
            report("PLAYING_RADIO");
        });
        player.setOnErrorListener((mp, what, extra) -> {
            // Returning true marks the error as handled, so MediaPlayer does not also call a
            // completion listener.
            Timber.e("Stream error %d/%d for %s", what, extra, currentUrl);
            release();
            report("ERROR_RADIO");
            return true;
        });
        try {
            player.setDataSource(currentUrl);
            // Preparing is asynchronous, so this returns at once and playback starts in the
            // prepared listener.
            player.prepareAsync();
        } catch (Exception e) {
            // setDataSource throws for a bad URL or state. The player is freed and ERROR_RADIO
            // sent, but the foreground notification stays.
            Timber.e(e, "Cannot open stream %s", currentUrl);
            release();
            report("ERROR_RADIO");
        }
    }

    /**
     * Releases the player, leaves the foreground, asks the system to stop the service and reports
     * STOPPED_RADIO, in that order.
     */
    private void stopPlaying() {
        release();
        currentUrl = null;
        stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf();
        report("STOPPED_RADIO");
    }

    private void release() {
        isPlaying = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void report(String action) {
        // setPackage limits delivery to receivers in this app.
        sendBroadcast(new Intent(action).setPackage(getPackageName()));
    }

    @Override
    public void onDestroy() {
        // The receiver was registered in onCreate, so it is removed here to pair with it.
        release();
        unregisterReceiver(commands);
        isServiceActive = false;
        super.onDestroy();
    }
}
