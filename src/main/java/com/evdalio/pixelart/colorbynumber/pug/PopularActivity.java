/*
 * Lists the popular works in a three-column staggered grid, reusing NewImageActivity's layout.
 * onCreate wires the toolbar and swipe-to-refresh, switches the spinner on and loads once; each
 * swipe loads again. The order comes from the API as is and is not sorted here.
 */
package com.evdalio.pixelart.colorbynumber.pug;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;

import com.evdalio.pixelart.colorbynumber.SandBoxDemoApplication;
import com.evdalio.pixelart.colorbynumber.adapter.UserProfileAdapter;
import com.evdalio.pixelart.colorbynumber.model.ImageReponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The works ranked by likes, most liked first, in NewImageActivity's grid.
 */
public class PopularActivity extends BaseActivity2 {
    RecyclerView rvUserProfile;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_new_image_activity);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        rvUserProfile = (RecyclerView) findViewById(R.id.rvUserProfile);
        setupToolbar();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadImages();
            }
        });
        // setRefreshing(true) does not fire onRefresh, so the first load is called directly.
        swipeRefreshLayout.setRefreshing(true);
        loadImages();
    }

    private void loadImages() {
        SandBoxDemoApplication.getService().getPopularImage().enqueue(new Callback<ImageReponse>() {
            @Override
            public void onResponse(Call<ImageReponse> call, Response<ImageReponse> response) {
                // The spinner stops before the success check, so error replies end it too.
                swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    // Each success replaces both adapter and layout manager, rebuilding the grid.
                    rvUserProfile.setAdapter(new UserProfileAdapter(PopularActivity.this, response.body().getData()));
                    rvUserProfile.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
                }
            }

            @Override
            public void onFailure(Call<ImageReponse> call, Throwable t) {
                t.printStackTrace();
                // On failure the grid from an earlier load, if any, stays unchanged.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
