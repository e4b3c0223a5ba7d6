/*
 * Exercises the app's API helpers against a local API started before each test and stopped after
 * it. Each test calls a static helper, then polls with TestSupport.waitFor until the asynchronous
 * reply has changed the state it checks.
 */
package com.evdalio.pixelart.colorbynumber;

import com.evdalio.pixelart.colorbynumber.tools.DownLoadUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import standin.api.ApiStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The app's calls to the API: likes, the follow list and picture downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    private ApiStandIn api;

    @Before
    public void setUp() {
        api = TestSupport.startApi();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void likeCountsAndFollowListFills() throws Exception {
        // Picture 102 starts with one like, so a like from user "4" should raise it to 2.
        assertEquals("1", TestSupport.likesOf(102));
        SandBoxDemoApplication.likeImage("4", 102);
        TestSupport.waitFor(() -> "2".equals(TestSupport.likesOf(102)));

        // After getUserFollow("1"), listFollow should hold exactly one entry, user "2".
        SandBoxDemoApplication.getUserFollow("1");
        TestSupport.waitFor(() -> SandBoxDemoApplication.listFollow.contains("2"));
        assertEquals(1, SandBoxDemoApplication.listFollow.size());
    }

    @Test
    public void downloadFetchesThePicturesBytes() throws Exception {
        final AtomicReference<byte[]> bytes = new AtomicReference<>();
        DownLoadUtils.downloadPageDetail(api.baseUrl() + "files/cat2.png", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read on OkHttp's thread and handed to the test thread through the
                // AtomicReference.
                bytes.set(response.body().bytes());
            }
        });
        TestSupport.waitFor(() -> bytes.get() != null);
        // The reference copy comes from the test resources: one read must return all 93 bytes, and
        // the download must match them exactly.
        byte[] file = new byte[93];
        assertEquals(93, ApiStandIn.class.getResourceAsStream("/api-data/pictures/cat2.png").read(file));
        assertArrayEquals(file, bytes.get());
    }
}
