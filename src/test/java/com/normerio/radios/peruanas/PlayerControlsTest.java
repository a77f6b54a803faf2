/*
 * Robolectric tests that drive the radio app's player screen through its controls and check the
 * result in views, system services and the static MediaPlayerService.isPlaying flag. Most tests
 * begin with play(), which launches the app and starts the first genre row. play(screen,row) picks
 * a drawer screen, taps a row, then creates the player service by hand from the recorded start
 * intent, since Robolectric only records started services. back() and dialog() follow the back key
 * from drawer to full player to exit dialog, and idleFor advances the main looper clock for timed
 * behaviour such as buffering and the sleep timer.
 */
package com.normerio.radios.peruanas;

import static android.content.DialogInterface.*;
import static android.media.AudioManager.STREAM_MUSIC;
import static android.view.KeyEvent.*;
import static android.view.View.*;
import static androidx.core.view.GravityCompat.START;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.normerio.radios.peruanas.receiver.MediaPlayerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import unnamed.FavoritesStore;

public class PlayerControlsTest extends AppTest {
    /**
     * Selects a drawer screen, taps a row and returns only once playback is reported; a test may
     * call it again later to switch stations, as the favourites test does.
     */
    void play(int screen, int row) throws Exception {
        pick(screen);
        ListView list = activity.findViewById(R.id.list);
        // Rows arrive asynchronously, so this waits until the list holds more than row items; row
        // 0 needs at least one.
        await(() -> list.getCount() > row);
        list.performItemClick(null, row, 0);
        settle();
        Intent svc = shadowOf(activity).getNextStartedService();
        shadowOf(activity).clearStartedServices(); // bindService counts as a start too
        // Every data source gets zero duration and a 1000 ms preparation delay, so preparation
        // finishes only once the looper has advanced a full second.
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(0, 1000));
        // With no intent captured nothing is built here, and the assertion below then depends on
        // playback started earlier.
        if (svc != null) Robolectric.buildService(MediaPlayerService.class, svc).create().startCommand(0, 1);
        idleFor(1000); // the stream buffers for a second
        assertTrue(MediaPlayerService.isPlaying);
    }

    void play() throws Exception {
        launch();
        play(R.id.drawer_genre, 0);
    }

    void pick(int item) {
        // Calls the activity's navigation handler directly with the menu item instead of tapping
        // the drawer, then runs the work it posts.
        activity.onNavigationItemSelected(((NavigationView) activity.binding.navigationView).getMenu().findItem(item));
        idle();
    }

    /**
     * Gives the resource id the shadow recorded for the view's drawable, so tests can compare
     * icons with R.drawable values.
     */
    static int icon(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /**
     * Moves the main looper's clock forward by ms and runs the tasks due by then; the sleep-timer
     * test uses this to skip whole minutes.
     */
    static void idleFor(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * Only the key code reaches onKeyDown, as the event is null; the loop then gives 30 × 20 ms =
     * 600 ms of looper time with computeScroll calls, so a closing drawer can finish moving before
     * its state is read.
     */
    void back() {
        activity.onKeyDown(KEYCODE_BACK, null);
        for (int i = 0; i < 30; i++) {
            ((DrawerLayout) activity.binding.drawerLayout).computeScroll();
            idleFor(20);
        }
    }

    /**
     * A dismissed dialog reads as null, so tests can tell "no dialog open" apart from the latest
     * dialog merely being an old one.
     */
    static AlertDialog dialog() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /**
     * The full player and the miniature bar are shown exclusively: open means full visible and
     * mini gone, closed the reverse.
     */
    void playerOpen(boolean open) {
        assertEquals(open ? VISIBLE : GONE, player.playerRoot.getVisibility());
        assertEquals(open ? GONE : VISIBLE, content.miniaturePlayer.getVisibility());
    }

    @Test
    public void openAndCloseThePlayer() throws Exception {
        play();
        // After play() the full player is open, so tapping its root collapses it to the miniature
        // bar.
        player.playerRoot.performClick();
        settle();
        playerOpen(false);
        content.miniaturePlayer.performClick();
        settle();
        playerOpen(true);
        assertEquals("Salsa Brava Lima", player.stationNameText.getText().toString());
        // Reopening from the miniature bar starts no further service, and playback goes on.
        assertNull(shadowOf(activity).getNextStartedService());
        assertTrue(MediaPlayerService.isPlaying);
        DrawerLayout drawer = (DrawerLayout) activity.binding.drawerLayout;
        drawer.openDrawer(START, false);
        // Back steps out one layer at a time: this press only closes the drawer, the next closes
        // the full player, and the third, with nothing left to close, shows the exit dialog.
        back();
        assertFalse(drawer.isDrawerOpen(START));
        playerOpen(true);
        back();
        playerOpen(false);
        back();
        assertNotNull(dialog());
    }

    @Test
    public void favouriteSurvivesRestartAndPlaysFromFavorites() throws Exception {
        play();
        player.favoriteButton.performClick();
        idle();
        assertEquals(R.drawable.ic_like, icon(player.favoriteButton));
        // The like must then come back from storage: after the reset and a new launch, the
        // favourites screen's first row is the same station, still with the liked icon.
        resetProcessState();
        launch();
        play(R.id.drawer_favorite, 0);
        assertEquals("Salsa Brava Lima", player.stationNameText.getText().toString());
        assertEquals(R.drawable.ic_like, icon(player.favoriteButton));
        // a trending station, the other IsFrom source, is added and removed
        play(R.id.drawer_recent, 0);
        assertEquals("Cumbia Del Norte", player.stationNameText.getText().toString());
        player.favoriteButton.performClick();
        idle();
        assertEquals(R.drawable.ic_like, icon(player.favoriteButton));
        // Two stations are now stored; the second tap removes only the trending one, leaving one.
        assertEquals(2, new FavoritesStore(activity).getFavorites().size());
        player.favoriteButton.performClick();
        idle();
        assertEquals(R.drawable.ic_dislike, icon(player.favoriteButton));
        assertEquals(1, new FavoritesStore(activity).getFavorites().size());
    }

    @Test
    public void shareNamesStationAndStorePage() throws Exception {
        play();
        player.shareButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent under EXTRA_INTENT; its text must name the station and
        // end with the store URL built from the package name.
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Salsa Brava Lima") && text.endsWith("play.google.com/store/apps/details?id=" + activity.getPackageName()));
    }

    int volume() {
        return activity.getSystemService(AudioManager.class).getStreamVolume(STREAM_MUSIC);
    }

    @Test
    public void seekbarKeysAndMuteSetVolume() throws Exception {
        play();
        // The seek bar writes straight to the music stream volume; key presses then step it by
        // one, 5 → 6 → 5 → 4, and the bar follows to 4.
        player.volumeSeekBar.setProgress(5);
        assertEquals(5, volume());
        activity.onKeyDown(KEYCODE_VOLUME_UP, null);
        assertEquals(6, volume());
        activity.onKeyDown(KEYCODE_VOLUME_DOWN, null);
        activity.onKeyDown(KEYCODE_VOLUME_DOWN, null);
        assertEquals(4, volume());
        assertEquals(4, player.volumeSeekBar.getProgress());
        // Mute drops the stream to 0 and swaps the icon; unmuting restores the level from before
        // the mute, 4, not a default.
        player.soundButton.performClick();
        assertEquals(0, volume());
        assertEquals(R.drawable.ic_mute, icon(player.soundButton));
        player.soundButton.performClick();
        assertEquals(4, volume());
        assertEquals(R.drawable.ic_sound, icon(player.soundButton));
    }

    @Test
    public void sleepTimerStopsPlayback() throws Exception {
        play();
        pick(R.id.drawer_sleepTimer);
        // The first sleep-timer option is 15 minutes: after 14 × 60000 = 840000 ms playback goes
        // on, and one more minute, 900000 ms in total, stops it and resets the play icon.
        dialog().getListView().performItemClick(null, 0, 0);
        idleFor(14 * 60000);
        assertTrue(MediaPlayerService.isPlaying);
        idleFor(60000);
        assertFalse(MediaPlayerService.isPlaying);
        assertEquals(R.drawable.ic_start, icon(player.playButton));
    }

    @Test
    public void exitDialogCancelsMinimizesOrQuits() throws Exception {
        play();
        // The first back closes the full player and the second opens the exit dialog.
        back();
        back();
        // Neutral only dismisses the dialog.
        dialog().getButton(BUTTON_NEUTRAL).performClick();
        idle();
        assertNull(dialog());
        // The dispatcher's back path reaches the same dialog as the key event.
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Negative minimises: the task goes to the background while playback and its single
        // notification stay.
        dialog().getButton(BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertTrue(MediaPlayerService.isPlaying);
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(notifications).size());
        back();
        // Positive quits: playback stops, the notification is removed and the activity finishes.
        dialog().getButton(BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(MediaPlayerService.isPlaying);
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateOpensStoreListingOrReview() throws Exception {
        play();
        // Earlier recorded starts are cleared, so the next started activity can only come from the
        // rate item.
        shadowOf(activity).clearNextStartedActivities();
        pick(R.id.drawer_rate);
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.android.vending");
        // With the Play Store as installer no activity starts; the review manager instead counts a
        // launch in its "in_app_review" preferences.
        pick(R.id.drawer_rate);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, activity.getSharedPreferences("in_app_review", 0).getInt("launches", 0));
        // With test mode on, rating starts an activity again despite the store installer.
        AppController.isTestMode = true;
        pick(R.id.drawer_rate);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }
}
