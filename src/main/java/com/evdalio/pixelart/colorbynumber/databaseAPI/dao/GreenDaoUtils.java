package com.evdalio.pixelart.colorbynumber.databaseAPI.dao;

import java.util.ArrayList;

public class GreenDaoUtils {
    public static ArrayList<UserColorProperty> queryUserPage() {
        return new ArrayList<>();
    }
}
