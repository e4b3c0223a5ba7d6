/*
 * Gson model for one JSON object with "package", "active" and "change" keys, all kept as strings
 * with plain getters and setters.
 */
package com.evdalio.pixelart.colorbynumber.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {
    @Expose
    @SerializedName("package")
    private String packageName;
    @Expose
    @SerializedName("active")
    private String active;
    @Expose
    @SerializedName("change")
    private String change;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }
}
