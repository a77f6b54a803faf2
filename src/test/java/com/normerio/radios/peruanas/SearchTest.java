/*
 * Robolectric tests for the toolbar search: open() launches the app, expands the search view and
 * takes the results list, empty view, spinner and panel from the search layout's binding by
 * casting its fields. type() sets a query and waits for the spinner to hide, so each assertion
 * sees a finished search against the test server.
 */
package com.normerio.radios.peruanas;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import unnamed.MainBinding;

public class SearchTest extends AppTest {
    SearchView search;
    RecyclerView list;
    View empty, spinner;

    View open() {
        launch();
        search = (SearchView) content.toolbarHelper.toolbar.getMenu().findItem(R.id.action_search).getActionView();
        MainBinding s = content.searchLayout;
        list = (RecyclerView) s.adContainer;
        empty = (View) s.drawerLayout;
        spinner = (View) s.navigationView;
        search.findViewById(R.id.search_button).performClick();
        return (View) s.content;
    }

    void type(String query) throws Exception {
        search.setQuery(query, false);
        // The spinner hiding marks the end of a search, whether it succeeded or failed.
        await(() -> spinner.getVisibility() == View.GONE);
    }

    @Test
    public void searchListsMatchesAndPlaysATappedOne() throws Exception {
        View panel = open();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // A two-letter query leaves the spinner hidden at once, without any waiting.
        search.setQuery("ro", false);
        assertEquals(View.GONE, spinner.getVisibility());
        type("xyz");
        assertEquals(View.VISIBLE, empty.getVisibility());
        type("salsa");
        assertEquals(View.GONE, empty.getVisibility());
        // "salsa" matches two stations; the second row is pe107, whose stream the tap must start.
        assertEquals(2, list.getAdapter().getItemCount());
        settle();
        View row = list.getChildAt(1);
        assertEquals("Arenal Salsa FM", ((TextView) row.findViewById(R.id.text_callsign)).getText().toString());
        row.performClick();
        settle();
        // The player shows the name in different casing from the row, "Fm" against "FM".
        assertEquals("Arenal Salsa Fm", player.stationNameText.getText().toString());
        assertTrue(shadowOf(activity).getNextStartedService().getStringArrayListExtra("streams").get(0).endsWith("/stream/pe107"));
        // Clearing the query empties the adapter, and iconifying then closes the panel.
        search.setQuery("", false);
        assertEquals(0, list.getAdapter().getItemCount());
        search.setIconified(true);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void aFailedSearchHidesTheSpinnerAndShowsTheError() throws Exception {
        open();
        server.stop();
        type("salsa");
        // The server is restarted before the assertion, so it is running again for later tests
        // even if the assertion fails.
        startServer();
        assertEquals(activity.getString(R.string.http_request_error), ShadowToast.getTextOfLatestToast());
    }
}
