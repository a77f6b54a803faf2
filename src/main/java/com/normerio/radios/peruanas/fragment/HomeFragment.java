/*
 * Builds one list from two chained requests: trending radios first, then the country's stations.
 */
package com.normerio.radios.peruanas.fragment;

import com.normerio.radios.peruanas.R;
import com.normerio.radios.peruanas.activities.MainActivity;
import com.normerio.radios.peruanas.model.GetCountriesResponse;
import com.normerio.radios.peruanas.model.TrendRadiosPojo;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiConfig;

public class HomeFragment extends ListScreen {
    ArrayList<TrendRadiosPojo.RadioBean> trendList;
    List<GetCountriesResponse.Station> stations;

    @Override
    void load() {
        get(ApiConfig.trendingUrl, trending -> {
            trendList = new ArrayList<>(gson.fromJson(trending, TrendRadiosPojo.class).getRadios());
            get(ApiConfig.countryStationsUrl, country -> {
                stations = gson.fromJson(country, GetCountriesResponse.class).getStations();
                // The order of rows fixes the index mapping in open: all trending rows come first,
                // then all station rows.
                for (TrendRadiosPojo.RadioBean radio : trendList) row(radio.getName(), getString(R.string.trending));
                for (GetCountriesResponse.Station station : stations) row(station.getCallsign(), station.getCity() + " · " + station.getGenre());
                show(R.string.list_empty);
            });
        });
    }

    @Override
    void open(int position) {
        MainActivity activity = (MainActivity) requireActivity();
        // Positions below the trending count are trending radios; the rest are offset into
        // stations. For example, with 3 trending rows, position 5 is stations.get(2).
        if (position < trendList.size()) {
            activity.onRadioClicked(null, trendList, "trendList", position);
        } else {
            activity.fetchStationDetails(stations.get(position - trendList.size()));
        }
    }
}
