package com.evdalio.pixelart.colorbynumber.databaseAPI.dao;

public class UserColorProperty {
    public String getOriginalFilePath() {
        return null;
    }
}
