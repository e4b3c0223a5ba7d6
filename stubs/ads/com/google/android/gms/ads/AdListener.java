/*
 * Stand-in for the ad service's AdListener (com.google.android.gms.ads): it contacts no ad server.
 * Only the members the app calls are here.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
