/*
 * Gson model of one promoted app from the apps call: the link of the image to show and the app's
 * package name.
 */
package com.evdalio.pixelart.colorbynumber.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class App {
    @Expose
    @SerializedName("link_image")
    private String link_image;
    @Expose
    @SerializedName("package")
    private String packageName;

    public String getLink_image() {
        return link_image;
    }

    public String getPackageName() {
        return packageName;
    }
}
