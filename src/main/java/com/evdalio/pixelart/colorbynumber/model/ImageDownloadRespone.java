/*
 * Gson model for a response whose JSON "data" array becomes a list of ImageDownload items, null
 * until set or parsed.
 */
package com.evdalio.pixelart.colorbynumber.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImageDownloadRespone {
    @Expose
    @SerializedName("data")
    private List<ImageDownload> data = null;

    public List<ImageDownload> getData() {
        return data;
    }

    public void setData(List<ImageDownload> data) {
        this.data = data;
    }
}
