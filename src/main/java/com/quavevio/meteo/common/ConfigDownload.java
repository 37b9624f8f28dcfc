/*
 * Starts one background download of the config from the config_url string resource.
 * MakeRemoteRequestTask then hands the listener the key list, or null on failure.
 */
package com.quavevio.meteo.common;

import android.content.Context;

import com.quavevio.meteo.R;

/**
 * Downloads the app's config, the list of API keys, from the config_url setting.
 */
public class ConfigDownload {

    private final Context mContext;

    public ConfigDownload(Context context) {
        mContext = context;
    }

    public void downloadConfig(MakeRemoteRequestTask.MakeRemoteRequestListener listener) {
        new MakeRemoteRequestTask(listener).execute(mContext.getString(R.string.config_url));
    }
}
