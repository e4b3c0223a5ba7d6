/*
 * Runs asynchronous GET requests through one shared OkHttpClient, so all downloads reuse its
 * connection pool and threads.
 */
package com.evdalio.pixelart.colorbynumber.tools;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class DownLoadUtils {
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * GETs url; the callback runs on OkHttp's thread.
     */
    public static void downloadPageDetail(String url, Callback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }
}
