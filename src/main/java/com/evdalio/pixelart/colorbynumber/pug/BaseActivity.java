/*
 * Base activity that adds ads to its subclasses: onCreate starts loading an interstitial, and
 * setContentView attaches and loads a banner whenever the inflated layout contains a container_ads
 * view. The banner listener reveals that container with a slide-in from the bottom once an ad
 * arrives, then calls the bannerLoaded hook. The interstitial listener starts loading a fresh
 * interstitial each time one is closed.
 */
package com.evdalio.pixelart.colorbynumber.pug;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class BaseActivity extends AppCompatActivity {
    public static final int TIME_DISPLAYADS = 10;
    /**
     * Static, so one counter is shared by every activity in the process; it starts at
     * TIME_DISPLAYADS, which is 10.
     */
    public static int countDisplayAds = TIME_DISPLAYADS;
    private Context mContext;
    private AdRequest adRequest;
    private AdView adView;
    private RelativeLayout container_ads;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdListener(new InterstitialAdListener());
        requestNewInterstitial();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Layouts without container_ads get no banner and send no ad request.
        container_ads = (RelativeLayout) findViewById(R.id.container_ads);
        if (container_ads != null) {
            adView = new AdView(this);
            container_ads.addView(adView);
            adView.setAdListener(new BannerAdListener());
            adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Empty hook that subclasses override to react once the banner is shown.
     */
    protected void bannerLoaded() {
    }


    class BannerAdListener extends AdListener {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // The container is made visible only on success, so a failed load leaves it as the
            // layout defined it.
            container_ads.setVisibility(View.VISIBLE);
            container_ads.startAnimation(AnimationUtils.makeInChildBottomAnimation(adView.getContext()));
            bannerLoaded();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
        }
    }

    class InterstitialAdListener extends AdListener {
        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdClosed() {
            // Starts loading a replacement as soon as the previous interstitial is closed.
            requestNewInterstitial();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
        }
    }
}
