/*
 * Holds the app-wide state and helpers. On start it stores itself as a static instance and
 * preloads an interstitial ad, which is reloaded each time one is closed so showAds can show one
 * again. getService builds a new Retrofit client on each call. getUserFollow and likeImage send
 * their requests in the background, and getUserFollow replaces listFollow only on a successful
 * answer. getInstance returns null until onCreate has run.
 */
package com.evdalio.pixelart.colorbynumber;

import android.app.Application;

import com.evdalio.pixelart.colorbynumber.host.Service;
import com.evdalio.pixelart.colorbynumber.model.App;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import standin.billing.BillingStandIn;

public class SandBoxDemoApplication extends Application {
    /**
     * The API's base URL, the one setting that every Service is built from.
     */
    public static String API_URL = "http://pixelart-api.example/colorpixel/public/api/v1/";

    /**
     * The ids of the users that the current user follows.
     */
    public static List<String> listFollow = new ArrayList<>();
    /**
     * The promoted apps, fetched at start.
     */
    public static List<App> listApp = new ArrayList<>();

    /**
     * Only set in onCreate; getInstance and isSubOk read it.
     */
    private static SandBoxDemoApplication instance;
    /**
     * Only created in onCreate, so showAds must not run before it.
     */
    private static InterstitialAd interstitialAd;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        interstitialAd = new InterstitialAd(this);
        // Loading a fresh ad whenever one is closed keeps an ad on its way for the next showAds
        // call.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static SandBoxDemoApplication getInstance() {
        return instance;
    }

    public static Service getService() {
        // A new client and Service proxy are built per call, so a change to API_URL takes effect
        // on the next call; Gson maps the JSON answers onto the model classes.
        return new Retrofit.Builder().baseUrl(API_URL).addConverterFactory(GsonConverterFactory.create()).build().create(Service.class);
    }

    public static void showAds() {
        // When no ad has finished loading, nothing is shown and the call returns at once.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    public static void getUserFollow(String userId) {
        getService().getUserFollow(userId).enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                // On an error status listFollow keeps its old list; on success the answer's list
                // replaces it.
                if (response.isSuccessful()) {
                    listFollow = response.body();
                }
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {
                // A network failure is only logged and listFollow is left unchanged.
                t.printStackTrace();
            }
        });
    }

    public static void likeImage(String userId, int imageId) {
        // The answer is ignored and a failure is only logged, so the caller never learns whether
        // the like was stored.
        getService().likeImage(userId, imageId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * True when the subscription was bought.
     */
    public static boolean isSubOk() {
        // A new BillingStandIn is built from the stored application instance on each call.
        return new BillingStandIn(instance).isPurchased(BillingStandIn.SKU_SUBSCRIPTION);
    }
}
