package com.evdalio.pixelart.colorbynumber;

import android.os.Looper;

import com.evdalio.pixelart.colorbynumber.model.Image;

import java.io.IOException;
import java.util.concurrent.Callable;

import standin.api.ApiStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the API stand-in for a test, points the app's API setting at it, and waits on the main
 * looper, where Retrofit delivers its answers.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static ApiStandIn startApi() {
        ApiStandIn api = ApiStandIn.start();
        SandBoxDemoApplication.API_URL = api.baseUrl();
        SandBoxDemoApplication.listFollow.clear();
        SandBoxDemoApplication.listApp.clear();
        return api;
    }

    /**
     * The image's like count as the API lists it; null when the image is not listed.
     */
    public static String likesOf(int imageId) throws IOException {
        for (Image image : SandBoxDemoApplication.getService().getAllImage().execute().body().getData()) {
            if (image.getId() == imageId) {
                return image.getLikeCount();
            }
        }
        return null;
    }

    /**
     * Runs the main looper until condition holds; fails after 10 s.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }
}
