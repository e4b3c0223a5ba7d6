/*
 * Shows the user's saved colouring works from the local database in a two-column staggered grid,
 * or a no-pictures text when there are none. onCreateView reads the works once and builds the
 * adapter and the spaced grid. onResume reads them again each time the fragment comes back to the
 * front.
 */
package com.evdalio.pixelart.colorbynumber.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdalio.pixelart.colorbynumber.adapter.MyWorkAdapter;
import com.evdalio.pixelart.colorbynumber.databaseAPI.dao.GreenDaoUtils;
import com.evdalio.pixelart.colorbynumber.databaseAPI.dao.UserColorProperty;
import com.evdalio.pixelart.colorbynumber.decoration.UserLibraryDecoration;
import com.evdalio.pixelart.colorbynumber.pug.R;

import java.util.ArrayList;

public class FragmentColorByNymber extends Fragment {

    RecyclerView recyclerView;
    MyWorkAdapter myWorkAdapter;
    TextView textView;
    private ArrayList<UserColorProperty> mUserColorPropertyList;

    public static FragmentColorByNymber newInstance() {
        return new FragmentColorByNymber();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_my_work, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerview);
        textView = (TextView) v.findViewById(R.id.text_no_pic);
        // The list is kept in a field because onResume refills this same object in place before
        // notifying the adapter.
        mUserColorPropertyList = GreenDaoUtils.queryUserPage();
        // On an empty result the grid is hidden and the empty text is shown; onResume reads the
        // works again and shows the grid once there are some.
        if (mUserColorPropertyList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
        }
        // When the list is not empty, the grid and the text keep the visibilities set in the
        // layout.
        myWorkAdapter = new MyWorkAdapter(getActivity(), mUserColorPropertyList);
        recyclerView.setAdapter(myWorkAdapter);
        StaggeredGridLayoutManager managerSGL =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(managerSGL);
        // The decoration adds even margins around the two columns.
        recyclerView.addItemDecoration(new UserLibraryDecoration());
        return v;
    }


    @Override
    public void onResume() {
        // onResume runs after onCreateView, so the list and the views are already set by now.
        super.onResume();

        // The works are read again, as one may have been coloured since the view was made.
        mUserColorPropertyList.clear();
        mUserColorPropertyList.addAll(GreenDaoUtils.queryUserPage());
        // Both visibilities are set on each resume. An empty state from onCreateView is therefore
        // undone once a work exists, and brought back if all works are gone.
        recyclerView.setVisibility(mUserColorPropertyList.isEmpty() ? View.GONE : View.VISIBLE);
        textView.setVisibility(mUserColorPropertyList.isEmpty() ? View.VISIBLE : View.GONE);
        if (myWorkAdapter != null)
            myWorkAdapter.notifyDataSetChanged();
    }
}
