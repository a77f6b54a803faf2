/*
 * Starts MainActivity on its own, without AppTest's server or state reset, and prints the toolbar,
 * drawer items, current screen and mini player before checking them. The first test then opens the
 * drawer from the toolbar button and checks that the network worker is scheduled every 15 minutes
 * and only once. The second checks that a station stored by an earlier run shows in the mini
 * player at launch.
 */
package com.normerio.radios.peruanas;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.google.android.material.navigation.NavigationView;
import com.normerio.radios.peruanas.activities.MainActivity;
import com.normerio.radios.peruanas.fragment.HomeFragment;
import com.normerio.radios.peruanas.receiver.NetworkChangeWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executors;

import unnamed.AppPreferences;
import unnamed.MainLayoutBinding;

/** Starts the app as a user would and prints what its main screen shows (the README's start command). */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void mainScreenShowsToolbarDrawerHomeAndSchedulesTheNetworkCheck() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks the launch posted before the views are read.
        shadowOf(getMainLooper()).idle();
        MainLayoutBinding content = (MainLayoutBinding) activity.binding.content;
        Toolbar toolbar = content.toolbarHelper.toolbar;
        Menu drawer = ((NavigationView) activity.binding.navigationView).getMenu();
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < drawer.size(); i++) {
            items.append(i == 0 ? "" : ", ").append(drawer.getItem(i).getTitle());
        }
        Object screen = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        System.out.println("Toolbar: " + toolbar.getTitle() + " [" + toolbar.getNavigationContentDescription() + "]");
        System.out.println("Drawer: " + items);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        // Prints the station name only when the mini player is showing; on a first start it is
        // hidden.
        System.out.println("Mini player: " + (content.miniaturePlayer.getVisibility() == View.VISIBLE ? content.liveName.getText() : "hidden"));
        assertEquals(6, drawer.size());
        assertTrue(screen instanceof HomeFragment);
        assertEquals(View.GONE, content.miniaturePlayer.getVisibility());

        DrawerLayout drawerLayout = (DrawerLayout) activity.binding.drawerLayout;
        // Clicks every ImageButton child of the toolbar, which is how the navigation toggle is
        // reached.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // 30 steps of 20 ms give 600 ms of the slide, each followed by computeScroll to move the
        // drawer.
        for (int frame = 0; frame < 30; frame++) {
            // The host draws no frames, so the drawer's slide is stepped here as drawing would.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            drawerLayout.computeScroll();
        }
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));
        // Once the drawer is open, the toggle's description switches to the close text.
        assertEquals(activity.getString(R.string.navigation_drawer_close), toolbar.getNavigationContentDescription());

        // The worker is enqueued under a tag of its class name, and its interval is read from the
        // work database on a separate thread.
        List<WorkInfo> work = WorkManager.getInstance(activity).getWorkInfosByTag(NetworkChangeWorker.class.getName()).get();
        assertFalse(work.isEmpty());
        // 900000 ms = 15 × 60 × 1000, a 15-minute period.
        assertEquals(900000L, (long) Executors.newSingleThreadExecutor().submit(() -> WorkManagerImpl.getInstance(activity)
                .getWorkDatabase().workSpecDao().getWorkSpec(work.get(0).getId().toString()).intervalDuration).get());
        // A second launch must keep a single scheduled work, not add another.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, WorkManager.getInstance(activity).getWorkInfosByTag(NetworkChangeWorker.class.getName()).get().size());
    }

    @Test
    public void aStationStoredInAnEarlierRunShowsInTheMiniPlayer() {
        // Writes what an earlier play leaves in preferences: the source screen and the station as
        // JSON.
        AppPreferences.getPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("IsFrom", "radioList")
                .putString("PREF_STORED_LIVE_STATION", "{\"id\":\"7\",\"name\":\"radio exitosa\",\"radio_url\":\"http://x/7\"}").apply();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainLayoutBinding content = (MainLayoutBinding) activity.binding.content;
        assertEquals(View.VISIBLE, content.miniaturePlayer.getVisibility());
        // The stored lowercase name shows with each word capitalised.
        assertEquals("Radio Exitosa", content.liveName.getText().toString());
    }
}
