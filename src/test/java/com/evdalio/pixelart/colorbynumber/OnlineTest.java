/*
 * Tests the category list, a category's picture grid, picture downloads, locked pictures and the
 * shop in Robolectric. It runs against an ApiStandIn server started in setUp and a BillingStandIn
 * whose paid answer tearDown sets back to false. openUnicorns loads the promoted apps into
 * SandBoxDemoApplication.listApp and only then opens the unicorn category. Before each lookup,
 * grid forces a measure and layout so view holders exist for the positions asked; cell uses it to
 * reach a picture's image view. Two tests swap the server mid-test: one for a raw socket that
 * sends a cut-off body, one by starting it again after a failed load.
 */
package com.evdalio.pixelart.colorbynumber;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evdalio.pixelart.colorbynumber.pug.EditActivity;
import com.evdalio.pixelart.colorbynumber.pug.MainActivity;
import com.evdalio.pixelart.colorbynumber.pug.OnlineActivity;
import com.evdalio.pixelart.colorbynumber.pug.R;
import com.evdalio.pixelart.colorbynumber.pug.ShopingActivity;
import com.evdalio.pixelart.colorbynumber.tools.SandboxSPF;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.api.ApiStandIn;
import standin.billing.BillingStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J3, J4, J5, J16: categories, a category's pictures, getting a picture, locks and the shop.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
    /**
     * noAnswerShowsNoInternetUntilASwipeLoadsAgain assigns a new server here, so tearDown stops
     * the one that is running.
     */
    private ApiStandIn api;

    @Before
    public void setUp() {
        api = TestSupport.startApi();
    }

    @After
    public void tearDown() {
        // answerPaid is a static setting, so resetting it keeps a paid answer from carrying into
        // the next test.
        BillingStandIn.answerPaid(false);
        api.stop();
    }

    /**
     * As the launcher does first, the promoted apps are fetched, then the category is opened.
     */
    private OnlineActivity openUnicorns() throws Exception {
        // Fetched with a blocking call so listApp is filled before OnlineActivity builds its grid.
        SandBoxDemoApplication.listApp = SandBoxDemoApplication.getService().getApps().execute().body();
        // Position 198 and tag "unicorn" are the extras the category click sends, as
        // categoriesShowReversedAndOpenTheirPictures checks.
        Intent intent = new Intent().putExtra("position", 198).putExtra("tag", "unicorn");
        final OnlineActivity activity = Robolectric.buildActivity(OnlineActivity.class, intent).setup().get();
        // More than 3 children means position 3, the locked cell used later, has a view holder.
        TestSupport.waitFor(() -> grid(activity, R.id.rvUserProfile).getChildCount() > 3);
        return activity;
    }

    private static RecyclerView grid(android.app.Activity activity, int id) {
        RecyclerView grid = activity.findViewById(id);
        // Measures and lays out at a fixed 1080x4000 on every call, so children and view holders
        // reflect the adapter's current data before a lookup.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        return grid;
    }

    private static View cell(android.app.Activity activity, int position) {
        return grid(activity, R.id.rvUserProfile).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image_view_bitmap);
    }

    @Test
    public void categoriesShowReversedAndOpenTheirPictures() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> main.findViewById(R.id.recyclerview) != null && grid(main, R.id.recyclerview).getChildCount() == 3);
        RecyclerView categories = grid(main, R.id.recyclerview);
        // The screen shows the categories in reverse of the server's order.
        String[] names = {"FLOWERS", "UNICORN", "CATS"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) categories.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.category)).getText().toString());
        }
        // Position 1, UNICORN, starts OnlineActivity with position 198 and the lowercase tag.
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(OnlineActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(198, started.getIntExtra("position", 0));
        assertEquals("unicorn", started.getStringExtra("tag"));
    }

    @Test
    public void libraryListsUnicornsWithThePromotedAppAtTwo() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> main.findViewById(R.id.rvUserProfile) != null && grid(main, R.id.rvUserProfile).getChildCount() > 3);
        // The library grid has 8 items; position 2 holds a promoted app, not a picture.
        assertEquals(8, grid(main, R.id.rvUserProfile).getAdapter().getItemCount());
        cell(main, 2).performClick();
        // The promoted cell opens a store page for one of the two listed apps; either one is
        // accepted.
        String store = shadowOf(main).getNextStartedActivity().getDataString();
        assertTrue(store.equals("https://play.google.com/store/apps/details?id=org.example.dots.paint")
                || store.equals("https://play.google.com/store/apps/details?id=org.example.mosaic.tiles"));

        // The picture server sends part of the picture and then the connection drops.
        int port = URI.create(api.baseUrl()).getPort();
        // The port is kept and the API server stopped, so a raw ServerSocket can listen on the
        // same address the app's base URL points to.
        api.stop();
        final ServerSocket server = new ServerSocket();
        // setReuseAddress lets the bind succeed right after the old server has released the port.
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("127.0.0.1", port));
        final List<Socket> connections = new CopyOnWriteArrayList<>();
        new Thread(() -> {
            try {
                while (true) {
                    Socket connection = server.accept();
                    connections.add(connection);
                    BufferedReader request = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    // Reads request header lines up to the blank line that ends them.
                    while (!request.readLine().isEmpty()) {
                    }
                    // Declares 100000 bytes but sends only 1000 and keeps the socket open, so the
                    // download stalls with a partial file.
                    connection.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes());
                    connection.getOutputStream().write(new byte[1000]);
                    connection.getOutputStream().flush();
                }
            } catch (IOException closed) {
            }
        }).start();
        // Position 0 is unicorn1.png; the file growing past 0 bytes shows the download has
        // started.
        cell(main, 0).performClick();
        final File part = new File(main.getFilesDir(), "unicorn1.png");
        TestSupport.waitFor(() -> part.length() > 0);
        // Closing the server and every accepted socket ends the accept loop through the
        // IOException and cuts the download short. The app must then delete the partial file.
        server.close();
        for (Socket connection : connections) {
            connection.close();
        }
        TestSupport.waitFor(() -> !part.exists());
    }

    /**
     * The swipe reaches the refresh listener only when views really draw, so drawing is on here.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void noAnswerShowsNoInternetUntilASwipeLoadsAgain() throws Exception {
        // The server is stopped before MainActivity starts, so the category load fails and
        // text_no_internet is shown.
        api.stop();
        ShadowView.setUseRealDrawTraversals(true);
        try {
            final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The no-internet text sits on the page two parents above the recyclerview, which also
            // holds the swipe layout.
            TestSupport.waitFor(() -> main.findViewById(R.id.recyclerview) != null
                    && ((View) main.findViewById(R.id.recyclerview).getParent().getParent()).findViewById(R.id.text_no_internet).getVisibility() == View.VISIBLE);
            View page = (View) main.findViewById(R.id.recyclerview).getParent().getParent();
            // The server is back before the swipe, so the reload can succeed.
            api = TestSupport.startApi();
            // Laying the page out at 1080x1920 puts touches at x 540 inside the swipe layout.
            page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            page.layout(0, 0, 1080, 1920);
            View swipe = page.findViewById(R.id.swipeRefreshLayout);
            // A drag from y 100 down to 600 in 50 px steps, each after a 16 ms frame, moves 500 px
            // in total and pulls far enough to start a refresh.
            long down = SystemClock.uptimeMillis();
            swipe.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 540, 100, 0));
            for (int y = 150; y <= 600; y += 50) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                swipe.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 540, y, 0));
            }
            swipe.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 540, 600, 0));
            // Idling inside the condition keeps frames and the refresh animation moving while
            // waiting for the 3 categories.
            TestSupport.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                return grid(main, R.id.recyclerview).getChildCount() == 3;
            });
            assertEquals(View.GONE, page.findViewById(R.id.text_no_internet).getVisibility());
        } finally {
            // Set back in finally so real draw traversals do not stay on for later tests.
            ShadowView.setUseRealDrawTraversals(false);
        }
    }

    @Test
    public void pictureIsDownloadedThenOpenedAtOnce() throws Exception {
        final OnlineActivity activity = openUnicorns();
        RecyclerView pictures = grid(activity, R.id.rvUserProfile);
        // The category grid has the same 8 items as the library.
        assertEquals(8, pictures.getAdapter().getItemCount());
        final ShadowActivity shadow = shadowOf(activity);
        cell(activity, 0).performClick();
        // peek leaves the Intent queued so getNextStartedActivity can take it next.
        TestSupport.waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("unicorn1.png", editor.getStringExtra("FILE"));
        // The picture is on disk with content by the time the editor is opened.
        assertTrue(new File(activity.getFilesDir(), "unicorn1.png").length() > 0);

        // After a rebind, a second click on the same picture starts the editor with no wait, since
        // the file is already stored.
        pictures.getAdapter().notifyDataSetChanged();
        cell(activity, 0).performClick();
        assertEquals("unicorn1.png", shadow.getNextStartedActivity().getStringExtra("FILE"));
    }

    @Test
    public void lockedPictureSpendsAnUnlockOrOpensTheShop() throws Exception {
        final OnlineActivity activity = openUnicorns();
        // Position 3 carries the vip lock mark.
        assertEquals(View.VISIBLE, grid(activity, R.id.rvUserProfile).findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.image_vip).getVisibility());
        final ShadowActivity shadow = shadowOf(activity);
        // With no unlocks left, the click opens the shop and nothing is downloaded.
        cell(activity, 3).performClick();
        assertEquals(ShopingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertFalse(new File(activity.getFilesDir(), "unicorn3.png").exists());

        // With one unlock, the click downloads and opens unicorn3.png and spends the unlock,
        // leaving 0.
        SandboxSPF.getInstance().setNumUnlock(1);
        cell(activity, 3).performClick();
        TestSupport.waitFor(() -> shadow.peekNextStartedActivity() != null);
        assertEquals("unicorn3.png", shadow.getNextStartedActivity().getStringExtra("FILE"));
        assertEquals(0, SandboxSPF.getInstance().getNumUnlock());
    }

    @Test
    public void shopGrantsOnlyWhatWasPaid() throws Exception {
        ShopingActivity shop = Robolectric.buildActivity(ShopingActivity.class).setup().get();
        // While BillingStandIn answers not paid, neither buy button grants anything.
        shop.findViewById(R.id.buy_subscription).performClick();
        shop.findViewById(R.id.buy_unlock_all).performClick();
        assertFalse(SandBoxDemoApplication.isSubOk());
        assertFalse(SandboxSPF.getInstance().isUnlockAll());

        // Once payments succeed, the same clicks set the subscription and unlock-all flags.
        BillingStandIn.answerPaid(true);
        shop.findViewById(R.id.buy_subscription).performClick();
        shop.findViewById(R.id.buy_unlock_all).performClick();
        assertTrue(SandBoxDemoApplication.isSubOk());
        assertTrue(SandboxSPF.getInstance().isUnlockAll());
        OnlineActivity activity = openUnicorns();
        // The loop checks positions 3 and 6 (step 3, below 8); neither shows the vip mark once
        // everything is unlocked.
        for (int position = 3; position < 8; position += 3) {
            assertEquals(View.GONE, grid(activity, R.id.rvUserProfile).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image_vip).getVisibility());
        }
    }
}
