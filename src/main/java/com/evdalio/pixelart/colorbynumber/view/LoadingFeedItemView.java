/*
 * Plays a one-second load on a feed row. startLoading shows the progress bar and fades
 * ivFeedCenter from transparent to opaque; when the fade ends it hides the bar and notifies the
 * listener. The listener must be set before the fade ends.
 */
package com.evdalio.pixelart.colorbynumber.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.evdalio.pixelart.colorbynumber.pug.R;

/**
 * A feed row (item_feed's views, which FeedAdapter binds) that loads: its picture fades in under
 * the spinner, and then it reports onLoadingFinished.
 */
public class LoadingFeedItemView extends FrameLayout {
    private static final int LOADING_DURATION = 1000;

    private OnLoadingFinishedListener onLoadingFinishedListener;

    public LoadingFeedItemView(Context context) {
        super(context);
        // Attaching to this frame makes item_feed's views its children, so findViewById on this
        // view reaches them.
        LayoutInflater.from(context).inflate(R.layout.item_feed, this, true);
    }

    public void setOnLoadingFinishedListener(OnLoadingFinishedListener listener) {
        this.onLoadingFinishedListener = listener;
    }

    public void startLoading() {
        final View progressBar = findViewById(R.id.progress_bar);
        View ivFeedCenter = findViewById(R.id.ivFeedCenter);
        progressBar.setVisibility(VISIBLE);
        ivFeedCenter.setAlpha(0f);
        // withEndAction runs only if the fade completes; a cancelled animation neither hides the
        // bar nor reports.
        ivFeedCenter.animate().alpha(1f).setDuration(LOADING_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(GONE);
                // Called without a null check, so setOnLoadingFinishedListener must come before
                // startLoading.
                onLoadingFinishedListener.onLoadingFinished();
            }
        }).start();
    }

    public interface OnLoadingFinishedListener {
        void onLoadingFinished();
    }
}
