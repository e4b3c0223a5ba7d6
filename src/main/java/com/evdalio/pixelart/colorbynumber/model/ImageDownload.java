package com.evdalio.pixelart.colorbynumber.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One picture of a category. filename is the picture's full URL; its last path segment names the
 * local copy.
 */
public class ImageDownload {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("filename")
    private String filename;
    @Expose
    @SerializedName("category")
    private String category;
    @Expose
    @SerializedName("type")
    private String type;

    public ImageDownload(int id, String filename, String category, String type) {
        this.id = id;
        this.filename = filename;
        this.category = category;
        this.type = type;
    }

    public String getFilename() {
        return filename;
    }
}
