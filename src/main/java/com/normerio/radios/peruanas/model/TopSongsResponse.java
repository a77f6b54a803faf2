/*
 * Gson model of the top songs answer: a "result" list of songs, each carrying the station it plays
 * on as a nested "uberurl" object.
 */
package com.normerio.radios.peruanas.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopSongsResponse {
    @SerializedName("result")
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        @SerializedName("song_title")
        private String songTitle;
        @SerializedName("song_artist")
        private String songArtist;
        @SerializedName("station_id")
        private String stationId;
        /**
         * A nested JSON object, not a string; it is mapped to UberUrl.
         */
        @SerializedName("uberurl")
        private UberUrl uberUrl;

        public String getSongTitle() {
            return songTitle;
        }

        public String getSongArtist() {
            return songArtist;
        }

        public String getStationId() {
            return stationId;
        }

        public UberUrl getUberUrl() {
            return uberUrl;
        }
    }

    /**
     * The station part of a song: its stream URL and callsign. getCallSign reads the "callsign"
     * key.
     */
    public static class UberUrl {
        @SerializedName("url")
        private String url;
        @SerializedName("callsign")
        private String callsign;

        public String getUrl() {
            return url;
        }

        public String getCallSign() {
            return callsign;
        }
    }
}
