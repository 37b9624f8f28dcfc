/*
 * Checks that WeatherClient stores one key from the list given to addnewKey, and keeps that key
 * when a later call passes null or an empty list.
 */
package com.quavevio.meteo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** The key the client stores from the config. */
@RunWith(RobolectricTestRunner.class)
public class WeatherClientTest {

    @Test
    public void aNullOrEmptyKeyListKeepsTheStoredKey() {
        WeatherClient client = new WeatherClient(RuntimeEnvironment.getApplication());
        List<String> keys = List.of("a", "b", "c");
        client.addnewKey(keys);
        String stored = client.getApiKey();
        // Any of the three keys passes, so the test does not depend on which one is chosen.
        assertTrue(keys.contains(stored));

        client.addnewKey(null);
        assertEquals(stored, client.getApiKey());
        client.addnewKey(Collections.emptyList());
        assertEquals(stored, client.getApiKey());
    }
}
