package com.evdalio.pixelart.colorbynumber.view;

import android.content.Context;
import android.widget.FrameLayout;

public class LoadingFeedItemView extends FrameLayout {
    public LoadingFeedItemView(Context context) {
        super(context);
    }

    public void setOnLoadingFinishedListener(OnLoadingFinishedListener listener) {
    }

    public void startLoading() {
    }

    public interface OnLoadingFinishedListener {
        void onLoadingFinished();
    }
}
