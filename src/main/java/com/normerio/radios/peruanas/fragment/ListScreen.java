/*
 * Base for the list screens. onViewCreated wires the list, clears old rows and calls the
 * subclass's load. load fetches with get, adds rows with row, and ends with show, which sets the
 * empty text and a fresh adapter. A failed request or an exception in a response handler clears
 * the rows and shows the HTTP error text. Taps go to the subclass's open with the row position.
 */
package com.normerio.radios.peruanas.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.normerio.radios.peruanas.AppController;
import com.normerio.radios.peruanas.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

import unnamed.SearchRequest;

abstract class ListScreen extends Fragment {
    final Gson gson = new Gson();
    /**
     * Each row maps "t" to the title and "s" to the subtitle, the keys show binds to the two text
     * lines.
     */
    final ArrayList<Map<String, String>> rows = new ArrayList<>();
    ListView list;
    TextView empty;

    ListScreen() {
        super(R.layout.fragment_list);
    }

    abstract void load();

    abstract void open(int position);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        list = view.findViewById(R.id.list);
        empty = view.findViewById(R.id.empty);
        // The empty view shows whenever the adapter has no rows, so its text, set by show, doubles
        // as the error message.
        list.setEmptyView(empty);
        list.setOnItemClickListener((parent, row, position, id) -> open(position));
        // The fragment instance and its rows outlive its view, so without this a recreated view
        // would list every row twice.
        rows.clear();
        load();
    }

    final void get(String url, Response.Listener<String> listener) {
        AppController.getInstance().getRequestQueue().add(new SearchRequest(url, response -> {
            // The answer may arrive after the fragment is detached; show's requireContext would
            // then throw, so late answers are dropped.
            if (isAdded()) {
                try {
                    // Exceptions in the subclass handler, such as a parse error or a null list,
                    // end up in fail instead of crashing.
                    listener.onResponse(response);
                } catch (Exception e) {
                    Timber.e(e, "Error reading %s", url);
                    fail();
                }
            }
        }, error -> {
            Timber.e(error, "Error loading %s", url);
            if (isAdded()) fail();
        }));
    }

    final void fail() {
        rows.clear();
        show(R.string.http_request_error);
    }

    final void row(String title, String subtitle) {
        Map<String, String> row = new HashMap<>();
        row.put("t", title);
        row.put("s", subtitle);
        rows.add(row);
    }

    final void show(int emptyText) {
        empty.setText(emptyText);
        // The adapter gets a copy, so a later clear in fail or onViewCreated does not empty the
        // list it is showing.
        list.setAdapter(new SimpleAdapter(requireContext(), new ArrayList<>(rows), android.R.layout.simple_list_item_2,
                new String[]{"t", "s"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
