package com.quavevio.meteo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import weatherstub.WeatherServer;

/** J1: the start stores a key of the config and shows the fallback town's forecast. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private WeatherServer server;

    @Before
    public void setUp() throws Exception {
        server = Harness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startShowsTheFallbackTownWithItsCards() {
        MainActivity activity = Harness.launch();

        assertTrue(Harness.waitForForecast(activity, null));
        assertTrue(server.issuedKeys.contains(Harness.client().getApiKey()));
        assertEquals("Paris, France", Harness.text(activity, R.id.textViewTown));
        assertTrue(Harness.text(activity, R.id.textViewTp).matches("-?\\d+ °"));
        assertTrue(Harness.text(activity, R.id.textViewRealFeel).matches("RealFeel: -?\\d+°"));
        assertTrue(Harness.text(activity, R.id.textViewVent).matches("Wind: \\d+ km/h"));
        assertEquals(10, Harness.days(activity).getAdapter().getItemCount());
        assertTrue(Harness.hours(activity).getChildCount() > 0);
    }
}
