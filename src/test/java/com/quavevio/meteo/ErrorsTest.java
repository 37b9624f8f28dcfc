package com.quavevio.meteo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ViewAnimator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import weatherstub.WeatherServer;

/** J10: no connection, a key the forecast API refuses, a failed config download. */
@RunWith(RobolectricTestRunner.class)
public class ErrorsTest {

    private WeatherServer server;

    @Before
    public void setUp() throws Exception {
        server = Harness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void assertToast(MainActivity activity, int message) {
        assertTrue(Harness.waitFor(() -> ShadowToast.shownToastCount() > 0));
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noConnectionGivesError2() {
        MainActivity activity = Harness.launch();
        assertTrue(Harness.waitForForecast(activity, null));
        server.stop();

        assertTrue(Harness.choose(activity, R.id.menu_refresh));
        assertToast(activity, R.string.error_2);
    }

    @Test
    public void aRefusedKeyGivesError1AndDownloadsTheKeysAgainFiveTimesAtMost() {
        server.acceptedKeys.clear();
        MainActivity activity = Harness.launch();

        // The first fetch and the five after a new download of the keys each fail once.
        assertTrue(Harness.waitFor(() -> ShadowToast.shownToastCount() == 6));
        assertFalse(Harness.waitFor(40, () -> ShadowToast.shownToastCount() > 6));
        assertEquals(activity.getString(R.string.error_1), ShadowToast.getTextOfLatestToast());
        assertTrue(server.issuedKeys.contains(Harness.client().getApiKey()));
    }

    @Test
    public void aFailedConfigDownloadGivesError1() {
        server.stop();
        MainActivity activity = Harness.launch();

        assertToast(activity, R.string.error_1);
        assertEquals(MainActivity.SHOW_PROGESS_DIALOG,
                ((ViewAnimator) activity.findViewById(R.id.sample_output)).getDisplayedChild());
    }
}
