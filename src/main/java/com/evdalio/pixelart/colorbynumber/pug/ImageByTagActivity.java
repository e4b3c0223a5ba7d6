/*
 * Shows a three-column staggered grid of the images the server returns for one tag. onCreate reads
 * the tag from the launching intent, builds a Retrofit client for the app's API and sends the tag
 * request with the refresh spinner showing. Pull-to-refresh sends the same request again through
 * the stored service. Each successful reply replaces data and rebuilds the grid through
 * setupUserProfileGrid, while a failure only logs the error and stops the spinner. The toolbar
 * arrow and the back key both close the screen.
 */
package com.evdalio.pixelart.colorbynumber.pug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.evdalio.pixelart.colorbynumber.SandBoxDemoApplication;
import com.evdalio.pixelart.colorbynumber.adapter.UserProfileAdapter;
import com.evdalio.pixelart.colorbynumber.host.Service;
import com.evdalio.pixelart.colorbynumber.model.Image;
import com.evdalio.pixelart.colorbynumber.model.ImageReponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ImageByTagActivity extends BaseActivity2 {

    private static final int ANIM_DURATION_TOOLBAR = 300;

    Toolbar toolbar;
    RecyclerView rvUserProfile;
    SwipeRefreshLayout swipeRefreshLayout;

    private UserProfileAdapter userPhotosAdapter;
    String tag;
    public List<Image> data;
    Service service;

    private boolean pendingIntroAnimation;

    /**
     * Puts only the tag into the intent, under the "tag" key that onCreate reads back;
     * startingLocation does not reach the intent.
     */
    public static void startUserProfileFromLocation(int[] startingLocation, Activity startingActivity, String tag) {
        Intent intent = new Intent(startingActivity, ImageByTagActivity.class);
        intent.putExtra("tag", tag);
        startingActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_image_tag);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        rvUserProfile = (RecyclerView) findViewById(R.id.rvUserProfile);
        // getExtras() must return extras holding "tag", so the screen has to be launched through
        // startUserProfileFromLocation or with the same key.
        tag = getIntent().getExtras().getString("tag");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The flag is set only on a fresh start, not when the activity is rebuilt from saved
        // state.
        if (savedInstanceState == null) {
            pendingIntroAnimation = true;
        }
        // The spinner is turned on before the first request, and both callbacks turn it off, so it
        // stops whether the call succeeds or fails.
        swipeRefreshLayout.setRefreshing(true);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(SandBoxDemoApplication.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // Kept in a field so the refresh listener below can reuse the same client for the repeat
        // request.
        service = retrofit.create(Service.class);
        service.getImageByTag(tag).enqueue(new Callback<ImageReponse>() {
            @Override
            public void onResponse(Call<ImageReponse> call, Response<ImageReponse> response) {
                swipeRefreshLayout.setRefreshing(false);
                // On a non-success reply the spinner stops and any grid already shown stays as it
                // was.
                if (response.isSuccessful()) {
                    data = response.body().getData();
                    setupUserProfileGrid();
                }
            }

            @Override
            public void onFailure(Call<ImageReponse> call, Throwable t) {
                t.printStackTrace();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // A pull repeats the initial tag request; each success builds a new adapter over the new
        // list rather than updating the old one.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                service.getImageByTag(tag).enqueue(new Callback<ImageReponse>() {
                    @Override
                    public void onResponse(Call<ImageReponse> call, Response<ImageReponse> response) {
                        swipeRefreshLayout.setRefreshing(false);
                        if (response.isSuccessful()) {
                            data = response.body().getData();
                            setupUserProfileGrid();
                        }
                    }

                    @Override
                    public void onFailure(Call<ImageReponse> call, Throwable t) {
                        t.printStackTrace();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    /**
     * Each call makes a new adapter over data and a new three-column vertical staggered layout, so
     * a reload resets the grid to its top; for example, 30 images are spread across the three
     * columns by item height rather than into rows of exactly three.
     */
    private void setupUserProfileGrid() {
        userPhotosAdapter = new UserProfileAdapter(this, data);
        rvUserProfile.setAdapter(userPhotosAdapter);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        rvUserProfile.setLayoutManager(layoutManager);
        rvUserProfile.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any change of scroll state, including settling back to idle, locks the adapter's
                // animations, and nothing in this class unlocks them.
                userPhotosAdapter.setLockedAnimations(true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // finish() runs after the default back handling so the activity is closed in every case.
        super.onBackPressed();
        finish();
    }
}
