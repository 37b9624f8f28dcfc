/*
 * Lazily builds one RequestQueue per process and lets callers add requests to it. The queue is
 * backed by a disk cache in a "volley" folder of the cache directory and a HurlStack network.
 */
package com.quavevio.meteo.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The app's one Volley request queue.
 */
public class VolleySingleton {

    private static VolleySingleton sInstance;

    private final RequestQueue mRequestQueue;

    private VolleySingleton(Context context) {
        // The queue Volley.newRequestQueue builds, made here so that its legacy HTTP client
        // branch is never loaded.
        mRequestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        // Starts the queue's dispatcher threads. Without this call, added requests would never be
        // sent.
        mRequestQueue.start();
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (sInstance == null) {
            // The application context keeps the long-lived instance from holding an activity.
            // Later calls ignore their context argument.
            sInstance = new VolleySingleton(context.getApplicationContext());
        }
        return sInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }
}
