/*
 * Robolectric tests of the launcher screen and the screens it opens. Around each test a local API
 * server is started and stopped through TestSupport. launch() builds MainActivity through its full
 * lifecycle, then runs the main looper until the list at R.id.recyclerview has an adapter. Screens
 * are not opened. The tests read the intents MainActivity started, from its shadow, and build a
 * screen only when its own views are checked.
 */
package com.evdalio.pixelart.colorbynumber;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evdalio.pixelart.colorbynumber.fragment.ColorByNumberFragment;
import com.evdalio.pixelart.colorbynumber.fragment.FragmentColorByNymber;
import com.evdalio.pixelart.colorbynumber.fragment.LibraryFragment;
import com.evdalio.pixelart.colorbynumber.pug.AppRemoveActivity;
import com.evdalio.pixelart.colorbynumber.pug.BaseActivity;
import com.evdalio.pixelart.colorbynumber.pug.ImageBookActivity;
import com.evdalio.pixelart.colorbynumber.pug.ImageBookActivity2;
import com.evdalio.pixelart.colorbynumber.pug.MainActivity;
import com.evdalio.pixelart.colorbynumber.pug.NewImageActivity;
import com.evdalio.pixelart.colorbynumber.pug.PopularActivity;
import com.evdalio.pixelart.colorbynumber.pug.R;
import com.evdalio.pixelart.colorbynumber.pug.ShopingActivity;
import com.evdalio.pixelart.colorbynumber.pug.TopUserActivity;
import com.evdalio.pixelart.colorbynumber.pug.UserProfileActivity;
import com.evdalio.pixelart.colorbynumber.tools.SandboxSPF;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J1, J2, J17, J18: the launcher, its drawer, the app-status check and the ads.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private ApiStandIn api;

    @Before
    public void setUp() {
        // Besides starting the server, startApi points API_URL at it and clears listFollow and
        // listApp, so lists filled by an earlier test do not carry over.
        api = TestSupport.startApi();
    }

    @After
    public void tearDown() {
        // Stopped after every test, so each test talks to a server of its own.
        api.stop();
    }

    private MainActivity launch() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The null check must come first: && skips the cast and getAdapter() while the view is
        // still missing, which would otherwise throw.
        TestSupport.waitFor(() -> main.findViewById(R.id.recyclerview) != null
                && ((RecyclerView) main.findViewById(R.id.recyclerview)).getAdapter() != null);
        return main;
    }

    @Test
    public void launcherShowsThreePagesAndTheUser() throws Exception {
        MainActivity main = launch();
        ViewPager pager = main.findViewById(R.id.pager);
        // Page titles are indexed from 0, so this is the second of the pager's pages.
        assertEquals("Library", pager.getAdapter().getPageTitle(1).toString());
        List<Class<?>> pages = new ArrayList<>();
        // The fragments are collected by class, so the check below passes whatever order the
        // manager holds them in.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            pages.add(fragment.getClass());
        }
        assertTrue(pages.contains(ColorByNumberFragment.class) && pages.contains(LibraryFragment.class) && pages.contains(FragmentColorByNymber.class));
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        // listApp is emptied in setUp, so these two entries were added during this launch.
        assertEquals(2, SandBoxDemoApplication.listApp.size());
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals(SandboxSPF.getInstance().getUserName(), ((TextView) nav.getHeaderView(0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void eachDrawerItemStartsItsScreen() throws Exception {
        MainActivity main = launch();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // items and screens are parallel arrays: items[i] must start screens[i], so a new drawer
        // entry needs a value in both at the same index.
        int[] items = {R.id.new_work, R.id.following, R.id.popular, R.id.top_user, R.id.user_work, R.id.shop};
        Class<?>[] screens = {NewImageActivity.class, ImageBookActivity2.class, PopularActivity.class, TopUserActivity.class, ImageBookActivity.class, ShopingActivity.class};
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            // idleFor moves the looper clock 250 ms, so work posted with a delay up to that runs
            // before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // getNextStartedActivity removes the intent it returns, so each pass reads the next
            // start in order.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        nav.getHeaderView(0).findViewById(R.id.user_profile).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(UserProfileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // No idle here: the store intent must already be started when performIdentifierAction
        // returns.
        nav.getMenu().performIdentifierAction(R.id.nav_rate_us, 0);
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void inactiveAppOpensAppRemoveAndItsStorePage() throws Exception {
        // Changed before MainActivity is built, so the status list it requests already has the
        // inactive entry.
        api.db.status.get(0).active = "0";
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // peek leaves the intent queued, and the next line takes it.
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent moved = shadowOf(main).getNextStartedActivity();
        assertEquals(AppRemoveActivity.class.getName(), moved.getComponent().getClassName());
        // Built from the received intent, so AppRemoveActivity gets the same extras it would get
        // from MainActivity.
        AppRemoveActivity remove = Robolectric.buildActivity(AppRemoveActivity.class, moved).setup().get();
        remove.findViewById(R.id.button_remove).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=org.example.dots.paint", shadowOf(remove).getNextStartedActivity().getDataString());
    }

    @Test
    public void bannerRevealsItsContainerAndAClosedInterstitialLoadsTheNext() throws Exception {
        NewImageActivity screen = Robolectric.buildActivity(NewImageActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.container_ads).getVisibility());
        // mInterstitialAd is private to BaseActivity, so it is looked up on BaseActivity.
        // getDeclaredField on NewImageActivity would not find it.
        Field field = BaseActivity.class.getDeclaredField("mInterstitialAd");
        field.setAccessible(true);
        InterstitialAd interstitial = (InterstitialAd) field.get(screen);
        interstitial.show();
        assertTrue(interstitial.isLoaded());
    }
}
