/*
 * Fetches the pictures of one category from the web service and shows them in a two-column
 * staggered grid that pull-to-refresh fetches again. onCreateView inflates the view once and
 * reuses it, binds the fields, and calls setup with a fixed category id and tag. setup stores the
 * Retrofit client and service in fields, sends the first request, and registers a refresh listener
 * that reuses that service with the same response handling. Each successful load inserts one extra
 * item into the list and replaces the adapter.
 */
package com.evdalio.pixelart.colorbynumber.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evdalio.pixelart.colorbynumber.SandBoxDemoApplication;
import com.evdalio.pixelart.colorbynumber.adapter.OnlineAdapter2;
import com.evdalio.pixelart.colorbynumber.host.Service;
import com.evdalio.pixelart.colorbynumber.model.ImageDownload;
import com.evdalio.pixelart.colorbynumber.model.ImageDownloadRespone;
import com.evdalio.pixelart.colorbynumber.pug.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LibraryFragment extends Fragment implements View.OnClickListener {

    private static final int ANIM_DURATION_TOOLBAR = 300;
    private View contentView;
    @BindView(R.id.rvUserProfile)
    RecyclerView rvUserProfile;
    @BindView(R.id.text_no_internet)
    TextView textNoInternet;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private boolean pendingIntroAnimation;

    OnlineAdapter2 userPhotosAdapter;
    public List<ImageDownload> data;

    Retrofit retrofit;
    Service service;

    int categoryId = 1;
    String category = "";

    public static LibraryFragment newInstance() {
        return new LibraryFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached across view creations. When it is still attached to an old
        // parent, that parent's children are cleared so the view can be returned and added again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_library, container, false);
        } else if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeAllViewsInLayout();
        }
        // Binding runs on each call, so the fields point at the views inside the cached view.
        ButterKnife.bind(this, contentView);

        setup(198, "unicorn");

        return contentView;
    }

    /**
     * categoryId and tag are final so the callbacks and refresh listener below can capture them;
     * the tag is passed to each adapter built.
     */
    public void setup(final int categoryId, final String tag) {

        // The spinner is shown for the first request; on a pull, the layout shows it itself before
        // onRefresh runs.
        swipeRefreshLayout.setRefreshing(true);

        // The service is kept in a field so the refresh handler sends its calls through the same
        // client.
        retrofit = new Retrofit.Builder().baseUrl(SandBoxDemoApplication.API_URL).addConverterFactory(GsonConverterFactory.create()).build();
        service = retrofit.create(Service.class);
        Call<ImageDownloadRespone> responeCall = service.getImageFromCategory(categoryId);

        responeCall.enqueue(new Callback<ImageDownloadRespone>() {
            @Override
            public void onResponse(Call<ImageDownloadRespone> call, Response<ImageDownloadRespone> response) {
                swipeRefreshLayout.setRefreshing(false);
                // A non-2xx status only stops the spinner; the text and the grid keep their
                // previous state.
                if (response.isSuccessful()) {
                    data = response.body().getData();
                    // extra item shown at the third position
                    if (data.size() >= 2)
                        data.add(2, new ImageDownload(1234432132, "1ddda1logo.png", "xx", "free"));
                    // The insert happens only when there are at least two items, so the size is 0
                    // exactly when the server sent none. A list of 0 stays 0 and shows the text, 1
                    // stays 1, and 5 becomes 6.
                    if (data.size() > 0)
                        textNoInternet.setVisibility(View.GONE);
                    else
                        textNoInternet.setVisibility(View.VISIBLE);

                    // A new adapter replaces the old one on every success, so the notify in
                    // onResume reaches the latest one.
                    userPhotosAdapter = new OnlineAdapter2(getActivity(), data, tag);
                    rvUserProfile.setAdapter(userPhotosAdapter);
                    StaggeredGridLayoutManager managerSGL =
                            new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    rvUserProfile.setLayoutManager(managerSGL);
                }
            }

            @Override
            public void onFailure(Call<ImageDownloadRespone> call, Throwable t) {
                t.printStackTrace();
                swipeRefreshLayout.setRefreshing(false);
                textNoInternet.setVisibility(View.VISIBLE);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull sends a new call with the captured categoryId and handles the reply
                // the same way as the first request.
                Call<ImageDownloadRespone> responeCall = service.getImageFromCategory(categoryId);
                responeCall.enqueue(new Callback<ImageDownloadRespone>() {
                    @Override
                    public void onResponse(Call<ImageDownloadRespone> call, Response<ImageDownloadRespone> response) {

                        swipeRefreshLayout.setRefreshing(false);
                        if (response.isSuccessful()) {
                            data = response.body().getData();
                            if (data.size() >= 2)
                                data.add(2, new ImageDownload(1234432132, "1ddda1logo.png", "xx", "free"));
                            if (data.size() > 0)
                                textNoInternet.setVisibility(View.GONE);
                            else
                                textNoInternet.setVisibility(View.VISIBLE);

                            userPhotosAdapter = new OnlineAdapter2(getActivity(), data, tag);
                            rvUserProfile.setAdapter(userPhotosAdapter);
                            StaggeredGridLayoutManager managerSGL =
                                    new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                            rvUserProfile.setLayoutManager(managerSGL);
                        }
                    }

                    @Override
                    public void onFailure(Call<ImageDownloadRespone> call, Throwable t) {
                        t.printStackTrace();
                        swipeRefreshLayout.setRefreshing(false);
                        textNoInternet.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The adapter is null until the first successful load, so the notify is skipped before
        // then.
        if (userPhotosAdapter != null)
            userPhotosAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

}
