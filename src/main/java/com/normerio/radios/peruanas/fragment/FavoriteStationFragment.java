/*
 * Lists the stations from FavoritesStore, one row each with name and genre, and shows the
 * no_favorites text when there are none. Tapping row n passes the whole favourites list and n to
 * MainActivity.onRadioClicked as "radioList". The list is read again each time the view is
 * created.
 */
package com.normerio.radios.peruanas.fragment;

import com.normerio.radios.peruanas.R;
import com.normerio.radios.peruanas.activities.MainActivity;
import com.normerio.radios.peruanas.model.CategoryDetailPojo;

import java.util.ArrayList;

import unnamed.FavoritesStore;

public class FavoriteStationFragment extends ListScreen {
    ArrayList<CategoryDetailPojo> favorites;

    @Override
    void load() {
        favorites = new FavoritesStore(requireContext()).getFavorites();
        for (CategoryDetailPojo station : favorites) row(station.getName(), station.getGenre());
        show(R.string.no_favorites);
    }

    @Override
    void open(int position) {
        ((MainActivity) requireActivity()).onRadioClicked(favorites, null, "radioList", position);
    }
}
