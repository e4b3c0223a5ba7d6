package com.evdalio.pixelart.colorbynumber.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class App {
    @Expose
    @SerializedName("link_image")
    private String link_image;
    @Expose
    @SerializedName("package")
    private String package1;

    public String getLink_image() {
        return link_image;
    }

    public String getPackage1() {
        return package1;
    }
}
