/*
 * Gson model for a response whose JSON "data" array holds the ranked users as TopUserItem entries.
 */
package com.evdalio.pixelart.colorbynumber.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopUserResponse {
    @Expose
    @SerializedName("data")
    private List<TopUserItem> data;


    public List<TopUserItem> getData() {
        return data;
    }

    public void setData(List<TopUserItem> data) {
        this.data = data;
    }
}
