/*
 * Gson model of one catalogue or favourite radio. Each field is filled from the JSON key in its
 * SerializedName and stays null when that key is absent.
 */
package com.normerio.radios.peruanas.model;

import com.google.gson.annotations.SerializedName;

public class CategoryDetailPojo {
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
    @SerializedName("genre")
    private String genre;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRadioUrl() {
        return radioUrl;
    }

    public void setRadioUrl(String radioUrl) {
        this.radioUrl = radioUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * added and genre have getters only, so just Gson fills them.
     */
    public String getAdded() {
        return added;
    }

    public String getGenre() {
        return genre;
    }
}
