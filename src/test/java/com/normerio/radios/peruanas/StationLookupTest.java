/*
 * Robolectric tests for how tapping a station turns into playback: the row's station id is looked
 * up on the test server and the player service is started with a "streams" list. tap() clicks a
 * row and hands over to played(), which waits for the progress bar to hide, takes the next started
 * service intent and returns its streams extra. sent() checks the broadcasts the activity has
 * sent.
 */
package com.normerio.radios.peruanas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.normerio.radios.peruanas.model.GetCountriesResponse;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import unnamed.ApiConfig;

public class StationLookupTest extends AppTest {
    List<String> tap(int row) throws Exception {
        ListView list = activity.findViewById(R.id.list);
        await(() -> list.getAdapter() != null);
        list.performItemClick(null, row, 0);
        return played();
    }

    List<String> played() throws Exception {
        await(() -> content.progressBar.getVisibility() == View.GONE);
        settle();
        Intent service = shadowOf(activity).getNextStartedService();
        // Binding is recorded as a start too.
        shadowOf(activity).clearStartedServices();
        // Null means no service was started, which later assertions use to tell a repeat tap or
        // failed lookup from real playback.
        return service == null ? null : service.getStringArrayListExtra("streams");
    }

    boolean sent(String action) {
        return shadowOf(activity).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
    }

    @Test
    public void aCountryStationIsLookedUpByIdAndPlaysTheUrlTheServerGave() throws Exception {
        launch();
        // Row 6 is pe104, after the three trending rows.
        assertEquals(ApiConfig.baseUrl.replace("directory/", "stream/pe104"), tap(6).get(0));
        assertEquals("Voz Andina Noticias", player.stationNameText.getText().toString());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertEquals(View.GONE, player.playerRoot.getVisibility());
        // Tapping the station already playing starts no service and sends no play broadcast; it
        // only reopens the player.
        assertNull(tap(6));
        assertEquals(View.VISIBLE, player.playerRoot.getVisibility());
        assertFalse(sent("com.normerio.radios.peruanas.audioplayer.PlayRadio"));

        // An id the server does not know starts nothing, shows the offline message in the track
        // line and broadcasts a notification cancel.
        activity.fetchStationDetails(new Gson().fromJson("{\"station_id\":\"pe999\"}", GetCountriesResponse.Station.class));
        assertNull(played());
        assertEquals(activity.getString(R.string.message_offline_channel), player.currentTrackText.getText().toString());
        assertTrue(sent("com.normerio.radios.peruanas.notification.cancel"));

        // With the server down the lookup shows the HTTP error toast; the server is brought back
        // for later tests.
        server.stop();
        tap(6);
        assertEquals(activity.getString(R.string.http_request_error), ShadowToast.getTextOfLatestToast());
        startServer();
    }

    @Test
    public void aTopSongPlaysItsStation() throws Exception {
        launch();
        activity.onNavigationItemSelected(((NavigationView) activity.binding.navigationView).getMenu().findItem(R.id.drawer_top_hits));
        idle();
        // The streams extra holds more than URLs: entry 0 is the stream URL, 1 the station id and
        // 2 the station name.
        assertEquals(List.of(ApiConfig.baseUrl.replace("directory/", "stream/pe103"), "pe103", "Cumbia del Norte"), tap(1).subList(0, 3));
    }
}
