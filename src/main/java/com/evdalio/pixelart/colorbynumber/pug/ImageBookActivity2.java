package com.evdalio.pixelart.colorbynumber.pug;

import com.evdalio.pixelart.colorbynumber.SandBoxDemoApplication;
import com.evdalio.pixelart.colorbynumber.adapter.FeedAdapter2;
import com.evdalio.pixelart.colorbynumber.model.ImageReponse;
import com.evdalio.pixelart.colorbynumber.tools.SandboxSPF;

import retrofit2.Call;

/**
 * The works of the users that the current user follows, as a feed (FeedAdapter2); the row actions
 * are ImageBookActivity's.
 */
public class ImageBookActivity2 extends ImageBookActivity implements FeedAdapter2.OnFeedItemClickListener {

    @Override
    Call<ImageReponse> loadImages() {
        return SandBoxDemoApplication.getService().getFollowingImage(SandboxSPF.getInstance().getUserid());
    }

    @Override
    void setupFeed() {
        FeedAdapter2 feedAdapter = new FeedAdapter2(this, data);
        feedAdapter.setOnFeedItemClickListener(this);
        rvFeed.setAdapter(feedAdapter);
    }
}
