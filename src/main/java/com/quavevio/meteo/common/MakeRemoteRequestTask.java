/*
 * Fetches a URL's body with HttpURLConnection in doInBackground, decodes it as UTF-8 JSON and
 * copies its "keys" array into a list of strings. onPostExecute then passes that list to the
 * listener given at construction. Any exception on the way is logged and turns the result into
 * null: a refused connection, an HTTP error, a body that is not a JSON object, or a missing array.
 * Listeners must therefore handle null.
 */
package com.quavevio.meteo.common;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the config, a JSON object whose "keys" array lists the API keys, off the main thread
 * and hands the keys to the listener on the main thread: null on any failure.
 */
public class MakeRemoteRequestTask extends AsyncTask<String, Void, List<String>> {

    public interface MakeRemoteRequestListener {
        void onRequestDone(List<String> keys);
    }

    private final MakeRemoteRequestListener mListener;

    public MakeRemoteRequestTask(MakeRemoteRequestListener listener) {
        mListener = listener;
    }

    @Override
    protected List<String> doInBackground(String... urls) {
        try {
            // Only urls[0] is read. An execute call without a URL throws here and, like every
            // other failure, ends in the catch with a null result.
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads 4096-byte chunks until read returns -1 at the end of the stream, so the
                // whole body is in memory before parsing.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                JSONArray jKeys = new JSONObject(body.toString("UTF-8")).getJSONArray("keys");
                List<String> keys = new ArrayList<String>();
                for (int i = 0; i < jKeys.length(); i++) {
                    keys.add(jKeys.getString(i));
                }
                return keys;
            } finally {
                // Runs after the stream is closed, on success and on failure alike.
                connection.disconnect();
            }
        } catch (Exception ex) {
            Log.d("MakeRemoteRequestTask", ex.toString());
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<String> keys) {
        // Runs on the main thread, so the listener may touch views.
        mListener.onRequestDone(keys);
    }
}
