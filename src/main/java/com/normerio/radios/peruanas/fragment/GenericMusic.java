/*
 * Fetches the catalogue, shows one row per radio with name and genre, and on tap passes the whole
 * list with the row position to MainActivity.onRadioClicked.
 */
package com.normerio.radios.peruanas.fragment;

import com.normerio.radios.peruanas.R;
import com.normerio.radios.peruanas.activities.MainActivity;
import com.normerio.radios.peruanas.model.CategoryDetailPojo;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.ApiConfig;

public class GenericMusic extends ListScreen {
    ArrayList<CategoryDetailPojo> radios;

    @Override
    void load() {
        get(ApiConfig.catalogueUrl, response -> {
            // The response must be a top-level JSON array. A parse failure throws, and
            // ListScreen.get catches it and shows the error text.
            radios = new ArrayList<>(Arrays.asList(gson.fromJson(response, CategoryDetailPojo[].class)));
            for (CategoryDetailPojo radio : radios) row(radio.getName(), radio.getGenre());
            show(R.string.list_empty);
        });
    }

    @Override
    void open(int position) {
        ((MainActivity) requireActivity()).onRadioClicked(radios, null, "radioList", position);
    }
}
