/*
 * Gson model of one comment: its text and the name and id of the user who wrote it, as the
 * comments call returns them and addComment sends them.
 */
package com.evdalio.pixelart.colorbynumber.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Comment {
    @Expose
    @SerializedName("comment")
    private String comment;
    @Expose
    @SerializedName("username")
    private String username;
    @Expose
    @SerializedName("user_id")
    private String user_id;

    public String getComment() {
        return comment;
    }

    public String getUsername() {
        return username;
    }

    public String getUser_id() {
        return user_id;
    }
}
