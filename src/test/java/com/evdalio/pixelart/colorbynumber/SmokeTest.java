package com.evdalio.pixelart.colorbynumber;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.evdalio.pixelart.colorbynumber.pug.MainActivity;
import com.evdalio.pixelart.colorbynumber.pug.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.api.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void smoke() throws Exception {
        ApiStandIn api = TestSupport.startApi();
        final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> ((ViewPager) a.findViewById(R.id.pager)).getAdapter() != null);
        TestSupport.waitFor(() -> { RecyclerView rv = a.findViewById(R.id.recyclerview); return rv != null && rv.getAdapter() != null && rv.getChildCount() > 0; });
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        System.out.println("children " + rv.getChildCount() + " apps " + SandBoxDemoApplication.listApp.size());
        api.stop();
    }
}
