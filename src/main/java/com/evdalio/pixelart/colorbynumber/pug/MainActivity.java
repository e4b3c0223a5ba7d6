/*
 * Builds the launcher: the drawer is set up at once, then the promoted apps are requested, and the
 * pager with its tabs is filled only when that call ends, whether it succeeded or failed. The
 * reply goes into the static SandBoxDemoApplication.listApp before setupPages runs, so the page
 * fragments created afterwards find it already set. An error reply or failure leaves listApp as it
 * was. The app-status check is queued independently, so its reply may arrive before or after the
 * pages exist.
 */
package com.evdalio.pixelart.colorbynumber.pug;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;

import com.evdalio.pixelart.colorbynumber.SandBoxDemoApplication;
import com.evdalio.pixelart.colorbynumber.fragment.ColorByNumberFragment;
import com.evdalio.pixelart.colorbynumber.fragment.FragmentColorByNymber;
import com.evdalio.pixelart.colorbynumber.fragment.LibraryFragment;
import com.evdalio.pixelart.colorbynumber.model.App;
import com.evdalio.pixelart.colorbynumber.model.Data;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: the drawer, and three pages - the online categories, the library and My works.
 */
public class MainActivity extends BaseActivity1 {
    /**
     * Tab titles in page order; its length is the page count, so a new page needs a title here and
     * a case in getItem.
     */
    private static final int[] PAGE_TITLES = {R.string.page_categories, R.string.page_library, R.string.page_my_works};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupDrawerContent((DrawerLayout) findViewById(R.id.drawer_layout), (NavigationView) findViewById(R.id.nav_view));
        // The pages are made once the promoted apps are known, as the picture grids show one.
        SandBoxDemoApplication.getService().getApps().enqueue(new Callback<List<App>>() {
            @Override
            public void onResponse(Call<List<App>> call, Response<List<App>> response) {
                if (response.isSuccessful()) {
                    SandBoxDemoApplication.listApp = response.body();
                }
                // Runs for error replies too, so the pager appears even without a promoted-app
                // list.
                setupPages();
            }

            @Override
            public void onFailure(Call<List<App>> call, Throwable t) {
                t.printStackTrace();
                setupPages();
            }
        });
        // Queued right after the apps call without waiting for it; the two replies can arrive in
        // either order.
        checkAppStatus();
    }

    private void setupPages() {
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // A limit of 2 keeps both neighbours of the current page alive, so with three pages every
        // fragment stays created while swiping.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return ColorByNumberFragment.newInstance();
                    case 1:
                        return LibraryFragment.newInstance();
                    // Reached only for position 2, since getCount is 3.
                    default:
                        return FragmentColorByNymber.newInstance();
                }
            }

            @Override
            public int getCount() {
                return PAGE_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(PAGE_TITLES[position]);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }

    /**
     * When the app-status list marks this package not active ("0"), the app has moved: its
     * "change" names the package to get instead.
     */
    private void checkAppStatus() {
        SandBoxDemoApplication.getService().getAppStatus().enqueue(new Callback<List<Data>>() {
            @Override
            public void onResponse(Call<List<Data>> call, Response<List<Data>> response) {
                // An error reply is ignored and the app carries on as normal.
                if (!response.isSuccessful()) {
                    return;
                }
                // Each matching entry starts AppRemoveActivity, while MainActivity stays open
                // underneath it.
                for (Data data : response.body()) {
                    // Calling equals on getPackageName() means entries with a null package never
                    // match; active is compared as the string "0", not as a number.
                    if (getPackageName().equals(data.getPackageName()) && "0".equals(data.getActive())) {
                        Intent intent = new Intent(MainActivity.this, AppRemoveActivity.class);
                        intent.putExtra("change", data.getChange());
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Data>> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
