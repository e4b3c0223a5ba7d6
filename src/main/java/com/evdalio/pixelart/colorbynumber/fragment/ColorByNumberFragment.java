/*
 * Loads the category list from the web service and shows it in a two-column staggered grid that
 * pull-to-refresh reloads. onCreateView finds the views, shows the spinner and calls init. init
 * sends the request asynchronously, and its callback either fills the grid or shows the
 * no-internet text, clearing the spinner in each case. The refresh listener calls the same init,
 * so every pull repeats the whole request and rebuilds the adapter.
 */
package com.evdalio.pixelart.colorbynumber.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdalio.pixelart.colorbynumber.SandBoxDemoApplication;
import com.evdalio.pixelart.colorbynumber.adapter.SelectCategoryOnlineAdapter;
import com.evdalio.pixelart.colorbynumber.host.Service;
import com.evdalio.pixelart.colorbynumber.model.CategoryResponse;
import com.evdalio.pixelart.colorbynumber.model.Categoty;
import com.evdalio.pixelart.colorbynumber.pug.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ColorByNumberFragment extends Fragment {

    /**
     * Holds the categories from the last successful response; each load replaces it rather than
     * merging into it.
     */
    List<Categoty> data;
    TextView noInter;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    SelectCategoryOnlineAdapter userPhotosAdapter;

    public static ColorByNumberFragment newInstance() {
        return new ColorByNumberFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_colorbynumber_fragment, container, false);
        noInter = (TextView) v.findViewById(R.id.text_no_internet);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);


        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerview);

        // The spinner is turned on here because init does not do it, and each callback branch
        // turns it off. On a pull, the layout shows the spinner itself before onRefresh runs.
        swipeRefreshLayout.setRefreshing(true);
        init();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                init();
            }
        });

        return v;
    }

    public void init() {

        // A new Retrofit client and service are built on every call, so each load starts from the
        // fixed API_URL base.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(SandBoxDemoApplication.API_URL).addConverterFactory(GsonConverterFactory.create()).build();
        Service service = retrofit.create(Service.class);
        Call<CategoryResponse> responeCall = service.getCategories();

        responeCall.enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                swipeRefreshLayout.setRefreshing(false);
                // Only a 2xx status counts as success; any other status shows the no-internet text
                // and leaves the grid as it was.
                if (response.isSuccessful()) {
                    data = response.body().getData();

                    // Each success builds a fresh adapter from the new list instead of updating
                    // the old one.
                    userPhotosAdapter = new SelectCategoryOnlineAdapter(getActivity(), data);
                    // The grid gets its layout manager only with an adapter: with a layout manager
                    // alone it takes the pull, and a swipe down could never refresh.
                    StaggeredGridLayoutManager managerSGL =
                            new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

                    recyclerView.setLayoutManager(managerSGL);
                    recyclerView.setAdapter(userPhotosAdapter);
                    noInter.setVisibility(View.GONE);
                } else {
                    noInter.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                // Network errors and unreadable responses end here; the trace is printed and the
                // grid keeps whatever it last showed.
                t.printStackTrace();
                swipeRefreshLayout.setRefreshing(false);

                noInter.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
