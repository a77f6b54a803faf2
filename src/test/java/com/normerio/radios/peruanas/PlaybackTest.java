/*
 * Plays stations through the app as a user would and checks the full player and mini player at
 * each step. The host does not run a started service by itself, so the first test builds
 * MediaPlayerService from the intent the activity sent. The other tests drive the state broadcasts
 * directly, recreate the screen while bound, and tap an offline stored station. stream() tells the
 * host's MediaPlayer about a URL and is called before that stream plays.
 */
package com.normerio.radios.peruanas;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.ServiceConnection;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.normerio.radios.peruanas.activities.MainActivity;
import com.normerio.radios.peruanas.receiver.MediaPlayerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

import unnamed.AppPreferences;

public class PlaybackTest extends AppTest {
    static int icon(ImageView v) {
        // Returns the resource id the view's drawable was made from, so icons can be compared
        // against R.drawable ids.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    static String text(TextView v) {
        return v.getText().toString();
    }

    // The host's MediaPlayer learns the stream: prepared 100 ms after the start.
    static void stream(String url) {
        // 1000 is the media length in ms and 100 the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 100));
    }

    void tapFirstRow(int screen) throws Exception {
        activity.onNavigationItemSelected(((NavigationView) activity.binding.navigationView).getMenu().findItem(screen));
        idle();
        ListView list = activity.findViewById(R.id.list);
        await(() -> list.getAdapter() != null);
        // Taps row 0 as a click with no view and id 0; the adapter is awaited first because its
        // data comes over the network.
        list.performItemClick(null, 0, 0);
    }

    void send(String action) {
        // The broadcast is limited to this app's package so the app's own receivers get it, and
        // idle lets them run.
        activity.sendBroadcast(new Intent(action).setPackage(activity.getPackageName()));
        idle();
    }

    @Test
    public void pickedStationsPlayShowWhatIsOnAndStop() throws Exception {
        launch();
        tapFirstRow(R.id.drawer_genre);
        settle();
        assertEquals(View.VISIBLE, player.playerRoot.getVisibility());
        assertEquals("Salsa Brava Lima", text(player.stationNameText));
        // The activity only asked for the service. The test takes that intent, whose streams list
        // holds the station's stream URL, and builds the service itself with start id 1.
        Intent started = shadowOf(activity).getNextStartedService();
        String url = started.getStringArrayListExtra("streams").get(0);
        assertTrue(url.endsWith("/stream/pe101"));
        stream(url);
        MediaPlayerService service = Robolectric.buildService(MediaPlayerService.class, started).create().startCommand(0, 1).get();
        idle();
        // Started but not yet prepared, the stream shows the buffering text and indicator; settle
        // passes the 100 ms preparation.
        assertEquals(activity.getString(R.string.message_buffering), text(player.currentTrackText));
        assertEquals(View.VISIBLE, player.loadingIndicator.getVisibility());
        settle();
        assertTrue(MediaPlayerService.isPlaying);
        assertEquals(R.drawable.ic_stop, icon(player.playButton));
        assertEquals(View.GONE, player.loadingIndicator.getVisibility());

        // Runs 5 s of posted delays first. The now-playing details then come from the server on
        // another thread, so the test polls for them.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(() -> player.nowPlayingInfo.getVisibility() == View.VISIBLE);
        assertEquals("Orquesta Brisa Marina", text(player.nowPlayingArtist));
        assertEquals("Noche en el Callao", text(player.nowPlayingSong));
        assertEquals("2019", text(player.nowPlayingYear));

        // Tapping play while playing stops the service, resets the icon, and clears and hides the
        // now-playing details.
        player.playButton.performClick();
        idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(MediaPlayerService.isPlaying);
        assertEquals(R.drawable.ic_start, icon(player.playButton));
        assertEquals("", text(player.nowPlayingArtist));
        assertEquals(View.GONE, player.nowPlayingInfo.getVisibility());

        // Bound now: only the PlayRadio broadcast can bring the trending stream to this service.
        tapFirstRow(R.id.drawer_recent);
        // The URL is read from currentTrendRadio, which the tap on the trending row set.
        stream(MainActivity.currentTrendRadio.getRadioUrl());
        settle();
        assertTrue(MediaPlayerService.currentUrl.endsWith("/stream/pe103"));
        assertEquals("Cumbia Del Norte", text(player.stationNameText));
        assertEquals(R.drawable.ic_stop, icon(player.playButton));
        // Back closes the full player, and the mini player keeps showing the same station, still
        // playing.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        settle();
        assertEquals(View.VISIBLE, content.miniaturePlayer.getVisibility());
        assertEquals("Cumbia Del Norte", text(content.liveName));
        assertEquals(R.drawable.ic_stop, icon(content.livePlayButton));
    }

    @Test
    public void aScreenRecreatedWhileBoundBindsAgainAndCloses() throws Exception {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        activity = screen.get();
        tapFirstRow(R.id.drawer_genre);
        idle();
        assertTrue(activity.serviceBound);
        // After recreate the new activity binds again, and its connection is the only one bound.
        activity = screen.recreate().get();
        idle();
        List<ServiceConnection> bound = shadowOf(activity.getApplication()).getBoundServiceConnections();
        assertEquals(List.of(activity.serviceConnection), bound);
        assertTrue(activity.serviceBound);
        // Destroying the screen unbinds it, which empties the same list of bound connections.
        screen.destroy();
        assertTrue(bound.isEmpty());
    }

    @Test
    public void stateBroadcastsSetTheViews() {
        launch();
        send("BUFFERING_RADIO");
        assertEquals(activity.getString(R.string.message_buffering), text(content.liveCategory));
        assertEquals(View.VISIBLE, player.loadingIndicator.getVisibility());
        // Each ending broadcast, after a PLAYING one, puts both play buttons back to start and
        // hides the progress arc.
        for (String end : new String[]{"STOPPED_RADIO", "PAUSED_RADIO", "ERROR_RADIO"}) {
            send("PLAYING_RADIO");
            assertEquals(R.drawable.ic_stop, icon(content.livePlayButton));
            assertEquals(View.GONE, player.loadingIndicator.getVisibility());
            assertEquals(View.VISIBLE, player.circularProgress.getVisibility());
            send(end);
            assertEquals(R.drawable.ic_start, icon(player.playButton));
            assertEquals(R.drawable.ic_start, icon(content.livePlayButton));
            assertEquals(View.GONE, player.circularProgress.getVisibility());
        }
        // A favorite needs the source set to radioList and the current station's id in
        // favoritesStore before the icon refresh shows it as liked.
        AppPreferences.getPreferences(activity).edit().putString("IsFrom", "radioList").apply();
        MainActivity.currentCategory.setId("pe101");
        activity.favoritesStore.add(MainActivity.currentCategory);
        send("FAVORITE_STATION_ICONS");
        assertEquals(R.drawable.ic_like, icon(player.favoriteButton));
    }

    @Test
    public void anOfflineStoredStationShowsTheOfflineMessage() {
        // A stored station with id -1 counts as offline: tapping play shows the offline message in
        // both players and starts no service.
        AppPreferences.getPreferences(RuntimeEnvironment.getApplication()).edit().putString("IsFrom", "radioList")
                .putString("PREF_STORED_LIVE_STATION", "{\"id\":\"-1\",\"name\":\"x\",\"radio_url\":\"http://x\"}").apply();
        launch();
        content.livePlayButton.performClick();
        assertEquals(activity.getString(R.string.message_offline_channel), text(player.currentTrackText));
        assertEquals(activity.getString(R.string.message_offline_channel), text(content.liveCategory));
        assertNull(shadowOf(activity).getNextStartedService());
    }
}
