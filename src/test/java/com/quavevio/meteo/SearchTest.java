package com.quavevio.meteo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.SearchView;
import android.widget.ViewAnimator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import weatherstub.WeatherServer;

/** J2: a submitted town search. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private WeatherServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Harness.startServer();
        activity = Harness.launch();
        assertTrue(Harness.waitForForecast(activity, null));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void submit(String query) {
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery(query, true);
    }

    @Test
    public void theFirstMatchBecomesTheStoredTownAndShowsItsForecast() {
        RecyclerView before = Harness.days(activity);
        submit("lo");

        assertTrue(Harness.waitForForecast(activity, before));
        assertEquals("London, United Kingdom", Harness.text(activity, R.id.textViewTown));
        assertEquals("London, United Kingdom", Harness.client().getLastCity());
        assertEquals("00000.1.03772/London, United Kingdom", Harness.client().getLastCityId());
    }

    @Test
    public void noMatchKeepsTheTownAndStoresNothing() {
        submit("Atlantis");

        assertTrue(Harness.waitFor(() -> Harness.logged("onQueryTextSubmit", "cityList null")));
        assertEquals("Paris, France", Harness.text(activity, R.id.textViewTown));
        assertNull(Harness.client().getLastCityId());
        assertEquals(MainActivity.SHOW_PROGESS_DIALOG,
                ((ViewAnimator) activity.findViewById(R.id.sample_output)).getDisplayedChild());
    }
}
