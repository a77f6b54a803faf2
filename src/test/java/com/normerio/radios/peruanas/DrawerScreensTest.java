/*
 * Opens each drawer screen through onNavigationItemSelected, waits for the server's data to fill
 * the list, and reads its rows as title/subtitle strings, adding the empty message when it shows.
 * It covers genres, top hits, favorites before and after one is stored, and the recent screen with
 * the server up and then down.
 */
package com.normerio.radios.peruanas;

import static org.junit.Assert.assertEquals;

import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import unnamed.AppPreferences;

public class DrawerScreensTest extends AppTest {
    List<String> show(int item) throws Exception {
        Menu menu = ((NavigationView) activity.binding.navigationView).getMenu();
        activity.onNavigationItemSelected(menu.findItem(item));
        idle();
        // Sums the ids of the checked items; a single checked item gives its own id, so the check
        // fails when none is checked or another one is too.
        int checked = 0;
        for (int i = 0; i < menu.size(); i++) if (menu.getItem(i).isChecked()) checked += menu.getItem(i).getItemId();
        // Only the chosen item is checked.
        assertEquals(item, checked);
        ListView list = activity.findViewById(R.id.list);
        // The rows come from a network answer on another thread, so the test waits for the
        // adapter.
        await(() -> list.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Map<?, ?> row = (Map<?, ?>) list.getItemAtPosition(i);
            rows.add(row.get("t") + "/" + row.get("s"));
        }
        TextView empty = activity.findViewById(R.id.empty);
        if (empty.getVisibility() == View.VISIBLE) rows.add(empty.getText().toString());
        return rows;
    }

    @Test
    public void eachDrawerItemShowsItsScreensRowsAndAnUnreachableServerShowsTheError() throws Exception {
        launch();
        List<String> rows = show(R.id.drawer_genre);
        assertEquals(6, rows.size());
        assertEquals("Misti Rock 98/rock", rows.get(1));
        rows = show(R.id.drawer_top_hits);
        assertEquals(5, rows.size());
        assertEquals("Vals del Puente/Dúo Jarana", rows.get(4));
        assertEquals(List.of(activity.getString(R.string.no_favorites)), show(R.id.drawer_favorite));
        // Favorites live in preferences as a JSON array of station objects.
        AppPreferences.getPreferences(activity).edit().putString("favoriteStations", "[{\"id\":\"pe102\",\"name\":\"Misti Rock 98\",\"genre\":\"rock\"}]").apply();
        assertEquals(List.of("Misti Rock 98/rock"), show(R.id.drawer_favorite));
        rows = show(R.id.drawer_recent);
        assertEquals(11, rows.size());
        assertEquals("Lima Noticias 24/En tendencia", rows.get(2));
        assertEquals("Voz Andina Noticias/Cusco · noticias", rows.get(6));
        // With the server gone the recent screen shows the request error; restarting it keeps the
        // class's later tests working.
        server.stop();
        assertEquals(List.of(activity.getString(R.string.http_request_error)), show(R.id.drawer_recent));
        startServer();
    }
}
