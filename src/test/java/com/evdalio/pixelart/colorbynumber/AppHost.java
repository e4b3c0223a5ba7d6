/*
 * Launches MainActivity under Robolectric against a local API and waits until both the library
 * grid and the category list have adapters. It then prints the drawer's name, each tab title, each
 * category label and the library's picture count. Nothing is asserted; the output is the result.
 */
package com.evdalio.pixelart.colorbynumber;

import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evdalio.pixelart.colorbynumber.pug.MainActivity;
import com.evdalio.pixelart.colorbynumber.pug.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.api.ApiStandIn;

/**
 * The app's host here (not a test): starts the API stand-in, points the API setting at it,
 * launches the launcher under Robolectric and prints what the screen shows.
 * Run: mvn -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void run() throws Exception {
        ApiStandIn api = TestSupport.startApi();
        System.out.println("API stand-in: " + api.baseUrl());
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both adapters are set only after network replies, so the wait polls; rvUserProfile is
        // checked for null first because its page may not be built yet.
        TestSupport.waitFor(() -> main.findViewById(R.id.rvUserProfile) != null
                && ((RecyclerView) main.findViewById(R.id.rvUserProfile)).getAdapter() != null
                && ((RecyclerView) main.findViewById(R.id.recyclerview)).getAdapter() != null);
        NavigationView nav = main.findViewById(R.id.nav_view);
        System.out.println("Drawer: " + ((TextView) nav.getHeaderView(0).findViewById(R.id.name)).getText());
        ViewPager pager = main.findViewById(R.id.pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            System.out.println("Page " + (i + 1) + ": " + pager.getAdapter().getPageTitle(i));
        }
        RecyclerView categories = main.findViewById(R.id.recyclerview);
        // Measuring and laying out in a fixed 1080 by 4000 area makes the list bind its rows, so
        // findViewHolderForAdapterPosition has a holder for each category that fits in that
        // height.
        categories.measure(0, 0);
        categories.layout(0, 0, 1080, 4000);
        for (int i = 0; i < categories.getAdapter().getItemCount(); i++) {
            System.out.println("  category: " + ((TextView) categories.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.category)).getText());
        }
        System.out.println("  library pictures: " + ((RecyclerView) main.findViewById(R.id.rvUserProfile)).getAdapter().getItemCount());
        // Reached only when every step above succeeds.
        api.stop();
    }
}
