/*
 * Submits queries to the search view of a loaded forecast. A match replaces the town both on
 * screen and in the client. No match leaves everything as it was. A server that never answers
 * gives error_2 while the old forecast stays shown.
 */
package com.quavevio.meteo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.SearchView;

import org.junit.Before;
import org.junit.Test;

/** A submitted town search. */
public class SearchTest extends Harness {

    private MainActivity activity;

    @Before
    public void setUp() {
        activity = launchToForecast();
    }

    private void submit(String query) {
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery(query, true);
    }

    @Test
    public void theFirstMatchBecomesTheStoredTownAndShowsItsForecast() {
        RecyclerView before = days(activity);
        submit("lo");

        // A new day row with cards and the weather child shown mark the search's forecast as
        // arrived.
        assertTrue(waitForForecast(activity, before));
        assertEquals("London, United Kingdom", text(activity, R.id.textViewTown));
        assertEquals("London, United Kingdom", client().getLastCity());
        // The stored id joins an id and the town name with a slash, as the expected value shows.
        assertEquals("00000.1.03772/London, United Kingdom", client().getLastCityId());
    }

    @Test
    public void noMatchKeepsTheTownAndStoresNothing() {
        submit("Atlantis");

        // The app logs "cityList null" when the search finds nothing, so waiting for that log
        // shows the search has ended.
        assertTrue(waitFor(() -> logged("onQueryTextSubmit", "cityList null") > 0));
        assertEquals("Paris, France", text(activity, R.id.textViewTown));
        // launch cleared the id, and the failed search stored none.
        assertNull(client().getLastCityId());
        assertEquals(MainActivity.SHOW_CURRENT_WEATHER, displayedChild(activity));
    }

    @Test
    public void aTimeoutGivesError2AndKeepsTheWeatherShown() throws Exception {
        silence();
        submit("lo");

        assertToast(activity, R.string.error_2);
        // The timeout leaves the weather child shown instead of the progress child.
        assertEquals(MainActivity.SHOW_CURRENT_WEATHER, displayedChild(activity));
        assertEquals("Paris, France", text(activity, R.id.textViewTown));
    }
}
