/*
 * Gson model for one ranked user entry, mapping lowercase and snake-case JSON keys such as
 * "noimages" and "link_profile" onto bean properties.
 */
package com.evdalio.pixelart.colorbynumber.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TopUserItem {

    @Expose
    @SerializedName("username")
    private String userName;

    @Expose
    @SerializedName("id")
    private String userId;

    /**
     * Score is held as text, so ordering by it without parsing compares characters: "9" would sort
     * after "10".
     */
    @Expose
    @SerializedName("score")
    private String score;

    /**
     * Counts are boxed Integers: a key absent from the JSON leaves them null rather than 0, so
     * callers that unbox must check first.
     */
    @Expose
    @SerializedName("noimages")
    private Integer noImages;

    @Expose
    @SerializedName("nolikes")
    private Integer noLikes;

    /**
     * This field and its accessors keep the JSON key's underscore spelling, unlike the camel-cased
     * fields above.
     */
    @Expose
    @SerializedName("link_profile")
    private String link_profile;


    public String getLink_profile() {
        return link_profile;
    }

    public void setLink_profile(String link_profile) {
        this.link_profile = link_profile;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public Integer getNoImages() {
        return noImages;
    }

    public void setNoImages(Integer noImages) {
        this.noImages = noImages;
    }

    public Integer getNoLikes() {
        return noLikes;
    }

    public void setNoLikes(Integer noLikes) {
        this.noLikes = noLikes;
    }
}
