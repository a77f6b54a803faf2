/*
 * Gson model of the country station list: a "stations" array of Station entries, read by
 * HomeFragment.
 */
package com.normerio.radios.peruanas.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetCountriesResponse {
    @SerializedName("stations")
    private List<Station> stations;

    public List<Station> getStations() {
        return stations;
    }

    /**
     * The image key here is "imageurl", while StationResponse uses "image_url" for the same kind
     * of value.
     */
    public static class Station {
        @SerializedName("station_id")
        private String stationId;
        @SerializedName("callsign")
        private String callsign;
        @SerializedName("city")
        private String city;
        @SerializedName("country")
        private String country;
        @SerializedName("imageurl")
        private String imageurl;
        @SerializedName("genre")
        private String genre;

        public String getStationId() {
            return stationId;
        }

        public String getCallsign() {
            return callsign;
        }

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public String getImageurl() {
            return imageurl;
        }

        public String getGenre() {
            return genre;
        }
    }
}
