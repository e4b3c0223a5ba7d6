/*
 * Gson model for one user's profile response: summary totals, a profile link and the user's Image
 * list under "data".
 */
package com.evdalio.pixelart.colorbynumber.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserRespone {
    /**
     * All totals arrive as strings and stay null when their key is missing, so callers doing
     * arithmetic must parse them and handle both cases.
     */
    @Expose
    @SerializedName("total_image")
    private String totalImage;
    @Expose
    @SerializedName("total_like")
    private String totalLike;
    /**
     * This field and link_profile keep the JSON underscore spelling in their accessors, unlike the
     * camel-cased totals.
     */
    @Expose
    @SerializedName("total_followed")
    private String total_followed;
    /**
     * The JSON key "like_image" is exposed as totalLikeImage, so the accessor name differs from
     * the wire name.
     */
    @Expose
    @SerializedName("like_image")
    private String totalLikeImage;
    @Expose
    @SerializedName("link_profile")
    private String link_profile;
    /**
     * Stays null when the response has no "data" key, so callers iterating it must check for that.
     */
    @Expose
    @SerializedName("data")
    private List<Image> data = null;

    public String getTotal_followed() {
        return total_followed;
    }

    public void setTotal_followed(String total_followed) {
        this.total_followed = total_followed;
    }

    public List<Image> getData() {
        return data;
    }

    public void setData(List<Image> data) {
        this.data = data;
    }

    public String getTotalImage() {
        return totalImage;
    }

    public void setTotalImage(String totalImage) {
        this.totalImage = totalImage;
    }

    public String getTotalLike() {
        return totalLike;
    }

    public void setTotalLike(String totalLike) {
        this.totalLike = totalLike;
    }

    public String getTotalLikeImage() {
        return totalLikeImage;
    }

    public void setTotalLikeImage(String totalLikeImage) {
        this.totalLikeImage = totalLikeImage;
    }

    public String getLink_profile() {
        return link_profile;
    }

    public void setLink_profile(String link_profile) {
        this.link_profile = link_profile;
    }
 }
