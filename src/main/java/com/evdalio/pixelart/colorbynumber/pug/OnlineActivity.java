/*
 * Shows one category's pictures. onCreate reads the category id and name from the intent, wires
 * the toolbar and swipe-to-refresh, then starts the first load with the spinner on. Each load
 * stops the spinner, inserts the promoted item and builds a new OnlineAdapter and two-column
 * staggered grid. A failure shows the no-internet text but keeps any grid from an earlier load,
 * and onResume redraws the current adapter.
 */
package com.evdalio.pixelart.colorbynumber.pug;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.evdalio.pixelart.colorbynumber.SandBoxDemoApplication;
import com.evdalio.pixelart.colorbynumber.adapter.OnlineAdapter;
import com.evdalio.pixelart.colorbynumber.model.ImageDownload;
import com.evdalio.pixelart.colorbynumber.model.ImageDownloadRespone;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The pictures of one category ("position" is its id, "tag" its name), as LibraryFragment shows
 * them: a two-column grid with the promoted app at index 2, reloaded on swipe.
 */
public class OnlineActivity extends BaseActivity2 {
    RecyclerView rvUserProfile;
    TextView textNoInternet;
    SwipeRefreshLayout swipeRefreshLayout;
    int categoryId;
    String tag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_online);
        // Category 0 is used when the "position" extra is absent.
        categoryId = getIntent().getIntExtra("position", 0);
        tag = getIntent().getStringExtra("tag");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rvUserProfile = (RecyclerView) findViewById(R.id.rvUserProfile);
        textNoInternet = (TextView) findViewById(R.id.text_no_internet);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // The "tag" extra must be present, since toUpperCase is called on it directly.
        toolbar.setTitle(tag.toUpperCase());
        setupToolbar();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
        // Turning the spinner on in code does not fire onRefresh, so load is called directly next.
        swipeRefreshLayout.setRefreshing(true);
        load();
    }

    private void load() {
        SandBoxDemoApplication.getService().getImageFromCategory(categoryId).enqueue(new Callback<ImageDownloadRespone>() {
            @Override
            public void onResponse(Call<ImageDownloadRespone> call, Response<ImageDownloadRespone> response) {
                swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    // The insertion needs at least two pictures: 5 pictures become 6 with the
                    // added item third, while a single picture gets none.
                    List<ImageDownload> data = response.body().getData();
                    // extra item shown at the third position
                    if (data.size() >= 2)
                        data.add(2, new ImageDownload(1234432132, "1ddda1logo.png", "xx", "free"));
                    // Because of the insertion, the text shows only when the server returned no
                    // pictures at all: 0 items leaves it visible, 1 item hides it.
                    textNoInternet.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
                    // A fresh adapter and layout manager replace the old ones on every successful
                    // load, so a refresh rebuilds the whole grid.
                    rvUserProfile.setAdapter(new OnlineAdapter(OnlineActivity.this, data, tag, categoryId));
                    rvUserProfile.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                }
            }

            @Override
            public void onFailure(Call<ImageDownloadRespone> call, Throwable t) {
                t.printStackTrace();
                swipeRefreshLayout.setRefreshing(false);
                // The grid from an earlier successful load stays on screen beneath the text.
                textNoInternet.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Also runs right after onCreate, before any reply has arrived, when the adapter is still
     * null.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Shows a picture's stored or finished copy when the user comes back from the editor.
        if (rvUserProfile.getAdapter() != null)
            rvUserProfile.getAdapter().notifyDataSetChanged();
    }
}
