/*
 * Gson wrapper for a comments answer; data stays null when the JSON has no data field.
 */
package com.evdalio.pixelart.colorbynumber.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentResponse {
    @Expose
    @SerializedName("data")
    private List<Comment> data = null;

    public List<Comment> getData() {
        return data;
    }
}
