/*
 * Keeps the favourite stations as one JSON array string under favoriteStations in the default
 * preferences. Every read parses the whole array afresh, and every write serialises the whole list
 * back, so no cached copy can go stale. Station ids are the key for lookups, additions and
 * removals.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.normerio.radios.peruanas.model.CategoryDetailPojo;

import java.util.ArrayList;
import java.util.Arrays;

import timber.log.Timber;

public class FavoritesStore {
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public FavoritesStore(Context context) {
        preferences = AppPreferences.getPreferences(context);
    }

    public boolean isFavorite(String id) {
        for (CategoryDetailPojo station : getFavorites()) {
            // A null id never matches, not even a station whose own id is null.
            if (id != null && id.equals(station.getId())) return true;
        }
        return false;
    }

    public ArrayList<CategoryDetailPojo> getFavorites() {
        try {
            // With nothing stored, the default [] gives an empty list. Unparsable JSON is logged
            // and also read as empty, so the next save overwrites it.
            return new ArrayList<>(Arrays.asList(gson.fromJson(preferences.getString("favoriteStations", "[]"), CategoryDetailPojo[].class)));
        } catch (Exception e) {
            Timber.e(e, "Error reading favourite stations");
            return new ArrayList<>();
        }
    }

    public void add(CategoryDetailPojo station) {
        // Removing the id first makes add a replace as well: an existing entry with the same id is
        // dropped, and the new one goes to the end.
        ArrayList<CategoryDetailPojo> stations = without(station.getId());
        stations.add(station);
        save(stations);
    }

    public void remove(String id) {
        save(without(id));
    }

    private ArrayList<CategoryDetailPojo> without(String id) {
        ArrayList<CategoryDetailPojo> stations = new ArrayList<>();
        for (CategoryDetailPojo station : getFavorites()) {
            // TextUtils.equals treats two nulls as equal, so remove(null) drops the stations whose
            // id is null.
            if (!TextUtils.equals(id, station.getId())) stations.add(station);
        }
        return stations;
    }

    private void save(ArrayList<CategoryDetailPojo> stations) {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a getFavorites right after sees the new list.
        preferences.edit().putString("favoriteStations", gson.toJson(stations)).apply();
    }
}
