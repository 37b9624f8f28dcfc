/*
 * After the first launch, checks that the stored key is one the server issued and that the town
 * reads the fallback name. It also checks that the panel texts keep their formats and that both
 * rows are filled.
 */
package com.quavevio.meteo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The start stores a key of the config and shows the fallback town's forecast. */
public class LaunchTest extends Harness {

    @Test
    public void startShowsTheFallbackTownWithItsCards() {
        MainActivity activity = launchToForecast();

        assertTrue(server.issuedKeys.contains(client().getApiKey()));
        assertEquals("Paris, France", text(activity, R.id.textViewTown));
        // The patterns allow a negative temperature but no negative wind speed.
        assertTrue(text(activity, R.id.textViewTp).matches("-?\\d+ °"));
        assertTrue(text(activity, R.id.textViewRealFeel).matches("RealFeel: -?\\d+°"));
        assertTrue(text(activity, R.id.textViewVent).matches("Wind: \\d+ km/h"));
        // The day adapter holds ten items, one for each forecast day.
        assertEquals(10, days(activity).getAdapter().getItemCount());
        assertTrue(hours(activity).getChildCount() > 0);
    }
}
