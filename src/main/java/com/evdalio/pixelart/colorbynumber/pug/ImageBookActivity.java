/*
 * Shows every user's works as a feed. onCreate refreshes the app-wide follow list and then fetches
 * images through loadImages. On a successful answer it builds a FeedAdapter with this activity as
 * its click listener. A subclass can override loadImages and setupFeed to fetch another list into
 * the same screen. Each item click opens another screen. A follow tap toggles the follow through
 * the API: on success the follow list is refreshed, and on failure the row's icon is put back.
 */
package com.evdalio.pixelart.colorbynumber.pug;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.evdalio.pixelart.colorbynumber.SandBoxDemoApplication;
import com.evdalio.pixelart.colorbynumber.adapter.FeedAdapter;
import com.evdalio.pixelart.colorbynumber.model.Image;
import com.evdalio.pixelart.colorbynumber.model.ImageReponse;
import com.evdalio.pixelart.colorbynumber.tools.SandboxSPF;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Everyone's works as a feed (FeedAdapter). ImageBookActivity2 shows the followed users' works the
 * same way.
 */
public class ImageBookActivity extends BaseActivity2 implements FeedAdapter.OnFeedItemClickListener {
    CoordinatorLayout content;
    RecyclerView rvFeed;
    /**
     * Null until the first successful load; onMoreClick looks items up in it by adapter position.
     */
    List<Image> data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_image_book);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        content = (CoordinatorLayout) findViewById(R.id.content);
        rvFeed = (RecyclerView) findViewById(R.id.rvFeed);
        setupToolbar();
        rvFeed.setLayoutManager(new LinearLayoutManager(this));
        // Refreshes SandBoxDemoApplication.listFollow in the background; the image load below does
        // not wait for it.
        SandBoxDemoApplication.getUserFollow(SandboxSPF.getInstance().getUserid());
        loadImages().enqueue(new Callback<ImageReponse>() {
            @Override
            public void onResponse(Call<ImageReponse> call, Response<ImageReponse> response) {
                if (response.isSuccessful()) {
                    data = response.body().getData();
                    setupFeed();
                }
            }

            @Override
            public void onFailure(Call<ImageReponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * The call whose images fill the feed; onCreate enqueues it once.
     */
    Call<ImageReponse> loadImages() {
        return SandBoxDemoApplication.getService().getAllImage();
    }

    void setupFeed() {
        FeedAdapter feedAdapter = new FeedAdapter(this, data);
        feedAdapter.setOnFeedItemClickListener(this);
        rvFeed.setAdapter(feedAdapter);
    }

    public void showLikedSnackbar() {
        Snackbar.make(content, R.string.liked, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onMoreClick(View v, int position) {
        // position is used as an index into data, so the adapter must list data in the same order.
        Image image = data.get(position);
        int[] startingLocation = new int[2];
        v.getLocationOnScreen(startingLocation);
        // A null tag is passed as an empty string. getUsers must not be null here, because its
        // profile link is read.
        ImageUserShow.startUserProfileFromLocation(startingLocation, this, image.getLink_image(), image.getUsername(), image.getLikeCount(),
                image.getUserId(), image.getId(), image.getUsers().getLink_profile(), image.getTag() == null ? "" : image.getTag());
    }

    @Override
    public void onCommentsClick(View v, Image feedItem) {
        Intent intent = new Intent(this, CommentsActivity.class);
        intent.putExtra("image_id", feedItem.getId());
        startActivity(intent);
        // Both animations are zero, so the comments screen appears without the default transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onProfileClick(View v, Image feedItem) {
        int[] startingLocation = new int[2];
        v.getLocationOnScreen(startingLocation);
        // Moves the start point's x to the view's horizontal centre; for example, a left edge at
        // 100 with width 40 gives 120. y stays at the top edge.
        startingLocation[0] += v.getWidth() / 2;
        UserProfileActivity.startUserProfileFromLocation(startingLocation, this, feedItem.getUserId(), feedItem.getUsername());
        overridePendingTransition(0, 0);
    }

    @Override
    public void onTagClick(View v, Image feedItem) {
        // Passes {0, 0} as the start location, not the tapped view's position.
        ImageByTagActivity.startUserProfileFromLocation(new int[2], this, feedItem.getTag());
        overridePendingTransition(0, 0);
    }

    /**
     * isFollow is the state the row now shows; the API toggles the follow.
     */
    @Override
    public void onFollowClick(final View v, final Image feedItem, final boolean isFollow) {
        SandBoxDemoApplication.getService().followUser(SandboxSPF.getInstance().getUserid(), feedItem.getUserId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    // Not done: the row's icon goes back to what it showed before the tap.
                    ((ImageView) v.findViewById(R.id.follow_me)).setImageResource(isFollow ? R.drawable.ic_unfollow : R.drawable.ic_follow);
                    return;
                }
                // The follow changed on the server, so the shared follow list is fetched again.
                SandBoxDemoApplication.getUserFollow(SandboxSPF.getInstance().getUserid());
                // isFollow picks the message: true gives follow_done and false gives
                // unfollow_done, each filled with the author's name.
                Snackbar.make(content, getString(isFollow ? R.string.follow_done : R.string.unfollow_done, feedItem.getUsername()), Snackbar.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                ((ImageView) v.findViewById(R.id.follow_me)).setImageResource(isFollow ? R.drawable.ic_unfollow : R.drawable.ic_follow);
            }
        });
    }
}
