/*
 * Gson model of a station search answer: a success flag and a result list. StationListAdapter also
 * builds one by hand, with setters, to pass a single tapped station on as if it were an answer.
 */
package com.normerio.radios.peruanas.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StationResponse {
    /**
     * A primitive, so it reads false when the key is missing from the JSON.
     */
    @SerializedName("success")
    private boolean success;
    /**
     * Null, not empty, when the key is missing; ActivityActionListener checks for that before
     * copying.
     */
    @SerializedName("result")
    private List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One station. Its stream is under "url" and its image under "image_url", and the accessors
     * for the image keep that name.
     */
    public static class ResultBean {
        @SerializedName("station_id")
        private String stationId;
        @SerializedName("callsign")
        private String callsign;
        @SerializedName("city")
        private String city;
        @SerializedName("country")
        private String country;
        @SerializedName("url")
        private String url;
        @SerializedName("image_url")
        private String image_url;
        @SerializedName("genre")
        private String genre;

        public String getStationId() {
            return stationId;
        }

        public void setStationId(String stationId) {
            this.stationId = stationId;
        }

        public String getCallsign() {
            return callsign;
        }

        public void setCallsign(String callsign) {
            this.callsign = callsign;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }
    }
}
