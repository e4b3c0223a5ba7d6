package com.evdalio.pixelart.colorbynumber.pug;

import android.app.Activity;

public class UserProfileActivity extends BaseActivity2 {
    public static void startUserProfileFromLocation(int[] startingLocation, Activity startingActivity, String userId, String userName) {
    }
}
