/*
 * Wraps the app's private preferences file for the user's identity and unlock state. getInstance
 * builds a new wrapper on every call around the same file, so all instances see the same values.
 * The id and a matching name are created and saved the first time either getUserid or getUserName
 * is called; later calls read them back.
 */
package com.evdalio.pixelart.colorbynumber.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdalio.pixelart.colorbynumber.SandBoxDemoApplication;

import java.util.UUID;

/**
 * The user's settings. There is no sign-in: the user's id and name are made on first start.
 */
public class SandboxSPF {
    private static final String PREFS = "sandbox_spf";
    private static final String USER_ID = "user_id";
    private static final String USER_NAME = "user_name";
    private static final String AVATAR = "avatar";
    private static final String NUM_UNLOCK = "num_unlock";
    private static final String UNLOCK_ALL = "unlock_all";

    private final SharedPreferences preferences;

    private SandboxSPF(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static SandboxSPF getInstance() {
        return new SandboxSPF(SandBoxDemoApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE));
    }

    public String getUserid() {
        String id = preferences.getString(USER_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // The name uses the id's first four characters, so an id starting "3f2a9c" gives
            // "Artist 3f2a"; apply writes to disk in the background, but reads in this process see
            // the new values at once.
            preferences.edit().putString(USER_ID, id).putString(USER_NAME, "Artist " + id.substring(0, 4)).apply();
        }
        return id;
    }

    public String getUserName() {
        // Called only for its side effect, so that a name exists before it is read.
        getUserid();
        return preferences.getString(USER_NAME, "");
    }

    public String getAvatar() {
        return preferences.getString(AVATAR, "");
    }

    public int getNumUnlock() {
        // 0 when never set.
        return preferences.getInt(NUM_UNLOCK, 0);
    }

    public void setNumUnlock(int numUnlock) {
        preferences.edit().putInt(NUM_UNLOCK, numUnlock).apply();
    }

    public boolean isUnlockAll() {
        return preferences.getBoolean(UNLOCK_ALL, false);
    }

    public void setUnlockAll(boolean unlockAll) {
        preferences.edit().putBoolean(UNLOCK_ALL, unlockAll).apply();
    }
}
