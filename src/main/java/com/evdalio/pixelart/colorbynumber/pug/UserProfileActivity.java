/*
 * Shows one user's profile from the intent built by startUserProfileFromLocation. The name goes to
 * the toolbar at once, the reveal animation starts, and the profile is fetched by user id. A
 * successful reply goes to showProfile, which fills the four totals, loads the avatar with Picasso
 * and, when the user has works, sets a two-column grid. A failure or error reply leaves the totals
 * and grid unset.
 */
package com.evdalio.pixelart.colorbynumber.pug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.evdalio.pixelart.colorbynumber.SandBoxDemoApplication;
import com.evdalio.pixelart.colorbynumber.adapter.UserProfileAdapter;
import com.evdalio.pixelart.colorbynumber.model.UserRespone;
import com.evdalio.pixelart.colorbynumber.view.CircleImageView;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A user's profile: totals, avatar and works. It reveals itself from the starting location.
 */
public class UserProfileActivity extends BaseActivity2 {
    /**
     * Extra keys written by startUserProfileFromLocation and read back in onCreate, so both sides
     * share these constants.
     */
    private static final String ARG_REVEAL_START_LOCATION = "reveal_start_location";
    private static final String USER_ID = "user_id";
    private static final String USER_NAME = "user_name";
    /**
     * Milliseconds.
     */
    private static final int REVEAL_DURATION = 300;

    View content;
    CircleImageView ivUserProfilePhoto;
    RecyclerView rvUserProfile;

    /**
     * startingLocation must hold at least two ints, x then y, because startRevealFromLocation
     * reads indexes 0 and 1 on every fresh start.
     */
    public static void startUserProfileFromLocation(int[] startingLocation, Activity startingActivity, String userId, String userName) {
        Intent intent = new Intent(startingActivity, UserProfileActivity.class);
        intent.putExtra(ARG_REVEAL_START_LOCATION, startingLocation);
        intent.putExtra(USER_ID, userId);
        intent.putExtra(USER_NAME, userName);
        startingActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_profile);
        content = findViewById(R.id.content);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ivUserProfilePhoto = (CircleImageView) findViewById(R.id.ivUserProfilePhoto);
        rvUserProfile = (RecyclerView) findViewById(R.id.rvUserProfile);
        toolbar.setTitle(getIntent().getStringExtra(USER_NAME));
        setupToolbar();
        // savedInstanceState is null only on the first creation; after a rotation the content
        // appears at full size without animating, since no scale or alpha is changed.
        if (savedInstanceState == null) {
            startRevealFromLocation(getIntent().getIntArrayExtra(ARG_REVEAL_START_LOCATION));
        }
        // The fetch runs on every creation, including recreations, so the totals are refilled
        // after a rotation.
        SandBoxDemoApplication.getService().getUserProfile(getIntent().getStringExtra(USER_ID)).enqueue(new Callback<UserRespone>() {
            @Override
            public void onResponse(Call<UserRespone> call, Response<UserRespone> response) {
                if (response.isSuccessful()) {
                    showProfile(response.body());
                }
            }

            @Override
            public void onFailure(Call<UserRespone> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * The screen grows and fades in around the starting location.
     */
    private void startRevealFromLocation(int[] startingLocation) {
        // The pivot is in content's own coordinates; scaling up from 0 about it makes the screen
        // grow out of that point.
        content.setPivotX(startingLocation[0]);
        content.setPivotY(startingLocation[1]);
        content.setScaleX(0f);
        content.setScaleY(0f);
        content.setAlpha(0f);
        // Scale and alpha animate together from 0 to 1 over REVEAL_DURATION.
        content.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(REVEAL_DURATION).start();
    }

    /**
     * A missing total shows 0; a user without works has no list, and the grid stays empty.
     */
    private void showProfile(UserRespone user) {
        // Each total is formatted into its string resource, for example a totalImage of "12" fills
        // profile_images' placeholder, while null becomes "0".
        showTotal(R.id.tvImages, R.string.profile_images, user.getTotalImage());
        showTotal(R.id.tvLikes, R.string.profile_likes, user.getTotalLike());
        showTotal(R.id.tvFollowers, R.string.profile_followers, user.getTotal_followed());
        showTotal(R.id.tvLikeImages, R.string.profile_like_image, user.getTotalLikeImage());
        // The avatar is center-cropped to 150 by 150 pixels, with test shown until it loads.
        Picasso.with(this).load(user.getLink_profile()).placeholder(R.drawable.test).centerCrop().resize(150, 150).into(ivUserProfilePhoto);
        if (user.getData() != null) {
            // The layout manager is set only when there are works, so without them the grid has
            // neither manager nor adapter.
            rvUserProfile.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            rvUserProfile.setAdapter(new UserProfileAdapter(this, user.getData(), true));
        }
    }

    /**
     * Looks the view up on each call; format must accept one string argument.
     */
    private void showTotal(int viewId, int format, String total) {
        ((TextView) findViewById(viewId)).setText(getString(format, total == null ? "0" : total));
    }
}
