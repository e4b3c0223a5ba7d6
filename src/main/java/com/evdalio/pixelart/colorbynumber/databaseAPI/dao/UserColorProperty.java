package com.evdalio.pixelart.colorbynumber.databaseAPI.dao;

/**
 * A work in My works: the file that shows it, "<file>finish" once it is finished.
 */
public class UserColorProperty {
    private final String originalFilePath;

    public UserColorProperty(String originalFilePath) {
        this.originalFilePath = originalFilePath;
    }

    public String getOriginalFilePath() {
        return originalFilePath;
    }
}
