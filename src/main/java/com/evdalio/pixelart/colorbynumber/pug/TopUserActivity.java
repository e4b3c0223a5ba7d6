/*
 * Fetches the top users once in onCreate and shows them in a vertical list through TopUserAdapter.
 * The reply is sorted in the callback before the adapter receives it. There is no refresh; a
 * failure or error reply leaves the list without an adapter.
 */
package com.evdalio.pixelart.colorbynumber.pug;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.evdalio.pixelart.colorbynumber.SandBoxDemoApplication;
import com.evdalio.pixelart.colorbynumber.adapter.TopUserAdapter;
import com.evdalio.pixelart.colorbynumber.model.TopUserItem;
import com.evdalio.pixelart.colorbynumber.model.TopUserResponse;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The users ranked by score, highest first.
 */
public class TopUserActivity extends BaseActivity2 {
    RecyclerView rvTopUser;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_top_user);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rvTopUser = (RecyclerView) findViewById(R.id.rvTopUser);
        setupToolbar();
        // Set before the call, so the list can lay out as soon as the adapter arrives.
        rvTopUser.setLayoutManager(new LinearLayoutManager(this));
        SandBoxDemoApplication.getService().getTopUser().enqueue(new Callback<TopUserResponse>() {
            @Override
            public void onResponse(Call<TopUserResponse> call, Response<TopUserResponse> response) {
                if (response.isSuccessful()) {
                    List<TopUserItem> data = response.body().getData();
                    // The scores are strings: compared as numbers, so that "10" ranks above "9".
                    Collections.sort(data, new Comparator<TopUserItem>() {
                        @Override
                        public int compare(TopUserItem a, TopUserItem b) {
                            // Comparing b to a gives descending order: scores "3", "10", "7"
                            // become "10", "7", "3". parseInt throws on a null or non-numeric
                            // score; Integer.compare avoids the overflow a subtraction could hit.
                            return Integer.compare(Integer.parseInt(b.getScore()), Integer.parseInt(a.getScore()));
                        }
                    });
                    // The adapter is created only after sorting, so it receives the list already
                    // in ranked order.
                    rvTopUser.setAdapter(new TopUserAdapter(TopUserActivity.this, data));
                }
            }

            @Override
            public void onFailure(Call<TopUserResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
