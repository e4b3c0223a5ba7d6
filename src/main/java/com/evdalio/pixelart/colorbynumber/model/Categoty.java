/*
 * Gson model of one category from the categories call: its id, which getImageFromCategory takes,
 * its name and the link of its image.
 */
package com.evdalio.pixelart.colorbynumber.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Categoty {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("link_image")
    private String link_image;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLink_image() {
        return link_image;
    }
}
