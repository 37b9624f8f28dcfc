/*
 * Checks the app's error toasts. A stopped or silent server during a refresh or a search gives
 * error_2. A refused key or a failed config download gives error_1.
 */
package com.quavevio.meteo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** No connection, a key the forecast API refuses, a failed config download. */
public class ErrorsTest extends Harness {

    @Test
    public void noConnectionGivesError2() {
        MainActivity activity = launchToForecast();
        // With the server stopped, the proxy connection fails on the next refresh.
        server.stop();

        assertTrue(choose(activity, R.id.menu_refresh));
        assertToast(activity, R.string.error_2);
    }

    @Test
    public void aTimeoutGivesError2() throws Exception {
        MainActivity activity = launchToForecast();
        // The proxy now accepts connections but never answers, so the refresh runs until it times
        // out.
        silence();

        assertTrue(choose(activity, R.id.menu_refresh));
        assertToast(activity, R.string.error_2);
    }

    @Test
    public void aRefusedKeyGivesError1AndDownloadsTheKeysAgainFiveTimesAtMost() {
        // With no accepted keys, the server refuses every key it issues, so every forecast fetch
        // fails.
        server.acceptedKeys.clear();
        MainActivity activity = launch();

        // The first fetch and the five after a new download of the keys each fail once.
        assertTrue(waitFor(() -> ShadowToast.shownToastCount() == 6));
        // 40 more polling rounds pass without a seventh toast, which shows the retries stop.
        assertFalse(waitFor(40, () -> ShadowToast.shownToastCount() > 6));
        assertEquals(activity.getString(R.string.error_1), ShadowToast.getTextOfLatestToast());
        // The stored key is still one the server issued, even after the repeated downloads.
        assertTrue(server.issuedKeys.contains(client().getApiKey()));
    }

    @Test
    public void aFailedConfigDownloadGivesError1() {
        server.stop();
        MainActivity activity = launch();

        assertToast(activity, R.string.error_1);
        // Without keys, no forecast is fetched, so the progress child stays displayed.
        assertEquals(MainActivity.SHOW_PROGESS_DIALOG, displayedChild(activity));
    }
}
