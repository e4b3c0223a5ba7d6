/*
 * Gson model of one shared work in the feeds. The numeric id is the one used for likes and
 * comments. It also holds the image link, the author's name and id, and a nested user object. The
 * tag is optional, and the like and comment counts arrive as strings.
 */
package com.evdalio.pixelart.colorbynumber.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Image {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("link_image")
    private String link_image;
    @Expose
    @SerializedName("users")
    private TopUserItem users;
    @Expose
    @SerializedName("username")
    private String username;
    @Expose
    @SerializedName("user_id")
    private String userId;
    /**
     * May be null; ImageBookActivity passes an empty string in its place.
     */
    @Expose
    @SerializedName("tag")
    private String tag;
    /**
     * Kept as the text the API sends; ImageBookActivity passes it on without parsing it.
     */
    @Expose
    @SerializedName("like_count")
    private String likeCount;
    @Expose
    @SerializedName("comment_count")
    private String commenCount;

    public int getId() {
        return id;
    }

    public String getLink_image() {
        return link_image;
    }

    public TopUserItem getUsers() {
        return users;
    }

    public String getUsername() {
        return username;
    }

    public String getUserId() {
        return userId;
    }

    public String getTag() {
        return tag;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getCommenCount() {
        return commenCount;
    }
}
