/*
 * Gson model of the trending answer: a "radios" list whose entries use the same keys as
 * CategoryDetailPojo, except that they have no genre.
 */
package com.normerio.radios.peruanas.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrendRadiosPojo {
    @SerializedName("radios")
    private List<RadioBean> radios;

    public List<RadioBean> getRadios() {
        return radios;
    }

    /**
     * With no genre to show, HomeFragment uses the trending label as the subtitle of these rows.
     */
    public static class RadioBean {
        @SerializedName("id")
        private String id;
        @SerializedName("cat_id")
        private String catId;
        @SerializedName("name")
        private String name;
        @SerializedName("radio_url")
        private String radioUrl;
        @SerializedName("image_url")
        private String imageUrl;
        @SerializedName("added")
        private String added;

        public String getId() {
            return id;
        }

        public String getCatId() {
            return catId;
        }

        public String getName() {
            return name;
        }

        public String getRadioUrl() {
            return radioUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getAdded() {
            return added;
        }
    }
}
