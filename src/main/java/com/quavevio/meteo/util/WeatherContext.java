/*
 * Lazily creates one process-wide WeatherContext and, inside it, one WeatherClient built from the
 * application context. Both getters are synchronized, so concurrent first calls still create only
 * one of each. The client's state therefore lasts as long as the process.
 */
package com.quavevio.meteo.util;

import android.content.Context;

/**
 * The one shared instance that hands out the app's one WeatherClient.
 */
public class WeatherContext {

    private static WeatherContext sInstance;

    private WeatherClient mClient;

    public static synchronized WeatherContext getInstance() {
        if (sInstance == null) {
            sInstance = new WeatherContext();
        }
        return sInstance;
    }

    public synchronized WeatherClient getClient(Context context) {
        if (mClient == null) {
            mClient = new WeatherClient(context.getApplicationContext());
        }
        return mClient;
    }
}
