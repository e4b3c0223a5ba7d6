/*
 * Gson wrapper for an image-list answer; data is null when the field is absent.
 */
package com.evdalio.pixelart.colorbynumber.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImageReponse {
    @Expose
    @SerializedName("data")
    private List<Image> data = null;

    public List<Image> getData() {
        return data;
    }
}
