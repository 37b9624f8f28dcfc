/*
 * Checks that six refreshes of the forecast show the interstitial on exactly two fetches, three
 * apart, and that the banner ends visible. Each show is judged by the app's log lines under the
 * loadIntertitial tag.
 */
package com.quavevio.meteo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The banner, and the interstitial on every third fetch. */
public class AdsTest extends Harness {

    @Test
    public void everyThirdFetchShowsTheInterstitialWhileTheBannerHides() {
        MainActivity activity = launchToForecast();
        TextView banner = activity.findViewById(R.id.adView);
        assertEquals("Ad", banner.getText().toString());

        // The count carries over from earlier fetches in this JVM: six fetches hold two shows.
        List<Integer> shownAt = new ArrayList<>();
        for (int fetch = 1; fetch <= 6; fetch++) {
            // The count of "hide banner" logs before this fetch. A rise afterwards marks this
            // fetch as one that showed the interstitial.
            long shown = logged("loadIntertitial", "hide banner");
            RecyclerView before = days(activity);
            assertTrue(choose(activity, R.id.menu_refresh));
            assertTrue(waitForForecast(activity, before));
            if (logged("loadIntertitial", "hide banner") > shown) {
                shownAt.add(fetch);
            }
        }
        // Any start count gives exactly two shows in six fetches if one comes every third fetch.
        assertEquals(2, shownAt.size());
        // The two shows must be three fetches apart, for example fetches 2 and 5.
        assertEquals(3, shownAt.get(1) - shownAt.get(0));
        // Each of the two shows must be matched by one "show banner" log.
        assertEquals(2, logged("loadIntertitial", "show banner"));
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
