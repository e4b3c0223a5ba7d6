package com.evdalio.pixelart.colorbynumber;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evdalio.pixelart.colorbynumber.databaseAPI.dao.GreenDaoUtils;
import com.evdalio.pixelart.colorbynumber.decoration.UserLibraryDecoration;
import com.evdalio.pixelart.colorbynumber.pug.EditActivity;
import com.evdalio.pixelart.colorbynumber.pug.MainActivity;
import com.evdalio.pixelart.colorbynumber.pug.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private ApiStandIn api;

    @Before
    public void setUp() {
        api = TestSupport.startApi();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /**
     * J6 and J7: a library picture is downloaded, coloured by number, saved, and then listed in
     * My works, which reopens it.
     */
    @Test
    public void colourALibraryPictureThenFindItInMyWorks() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = main.get();
        TestSupport.waitFor(() -> ((RecyclerView) a.findViewById(R.id.rvUserProfile)).getChildCount() > 0);
        // My works, the pager's third page, made with nothing recorded.
        View myWorks = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2").getView();
        RecyclerView works = myWorks.findViewById(R.id.recyclerview);
        assertEquals(View.VISIBLE, myWorks.findViewById(R.id.text_no_pic).getVisibility());
        assertEquals(View.GONE, works.getVisibility());

        item(a.findViewById(R.id.rvUserProfile), 0).findViewById(R.id.image_view_bitmap).performClick();
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals("unicorn1.png", started[0].getStringExtra("FILE"));
        main.pause();

        EditActivity e = Robolectric.buildActivity(EditActivity.class, started[0]).setup().get();
        RecyclerView palette = e.findViewById(R.id.rv_color);
        View cells = ((ViewGroup) e.findViewById(R.id.edit_container)).getChildAt(0);
        assertEquals(4, palette.getAdapter().getItemCount());
        // unicorn1.png, 4x4, row by row: 1 pink, 2 yellow, 3 white, 4 blue; 1 is selected at first.
        tap(cells, 0, 0, 0, 1);
        assertTrue(finished(palette, 0));
        // A 2 tapped while 1 is selected stays unpainted: 2 is not finished until it is tapped again.
        tap(cells, 1, 0);
        item(palette, 1).findViewById(R.id.color_iv).performClick();
        tap(cells, 1, 1, 2, 1);
        assertFalse(finished(palette, 1));
        tap(cells, 1, 0);
        assertTrue(finished(palette, 1));
        item(palette, 2).findViewById(R.id.color_iv).performClick();
        tap(cells, 3, 1, 0, 2, 1, 2, 2, 2, 3, 2, 1, 3, 2, 3);
        File done = new File(e.getFilesDir(), "unicorn1.pngfinish");
        assertFalse(done.exists());
        item(palette, 3).findViewById(R.id.color_iv).performClick();
        tap(cells, 0, 3, 3, 3);
        // All painted: the picture is saved in colour as "<file>finish".
        assertTrue(done.exists());
        Bitmap saved = BitmapFactory.decodeFile(done.getPath());
        assertEquals(0xFFEC407A, saved.getPixel(0, 0));

        // Coming back: My works reads the works again and lists the finished one, which it loads
        // in colour as its record points at "<file>finish".
        main.resume();
        TestSupport.waitFor(() -> works.getVisibility() == View.VISIBLE && works.getChildCount() == 1);
        assertEquals(View.GONE, myWorks.findViewById(R.id.text_no_pic).getVisibility());
        assertTrue(works.getItemDecorationAt(0) instanceof UserLibraryDecoration);
        assertEquals("unicorn1.pngfinish", GreenDaoUtils.queryUserPage().get(0).getOriginalFilePath());
        ImageView shown = item(works, 0).findViewById(R.id.image_view_bitmap);
        shown.performClick();
        assertEquals("unicorn1.png", shadowOf(a).getNextStartedActivity().getStringExtra("FILE"));
    }

    /** The adapter's item at position, after a layout pass. */
    private static View item(RecyclerView rv, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean finished(RecyclerView palette, int position) {
        return item(palette, position).findViewById(R.id.new_color_finish_iv).getVisibility() == View.VISIBLE;
    }

    /** Touches the cells at the given x, y pairs. */
    private static void tap(View cells, int... xy) {
        float size = Math.min(cells.getWidth() / 4f, cells.getHeight() / 4f);
        for (int i = 0; i < xy.length; i += 2) {
            long now = SystemClock.uptimeMillis();
            MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, (xy[i] + 0.5f) * size, (xy[i + 1] + 0.5f) * size, 0);
            cells.dispatchTouchEvent(down);
            down.recycle();
        }
    }
}
