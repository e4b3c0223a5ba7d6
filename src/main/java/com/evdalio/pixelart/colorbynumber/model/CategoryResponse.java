/*
 * Gson model for a response whose JSON "data" array is read into a list of Categoty items; the
 * list is null until set or parsed.
 */
package com.evdalio.pixelart.colorbynumber.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryResponse {
    @Expose
    @SerializedName("data")
    private List<Categoty> data = null;

    public List<Categoty> getData() {
        return data;
    }

    public void setData(List<Categoty> data) {
        this.data = data;
    }
}
