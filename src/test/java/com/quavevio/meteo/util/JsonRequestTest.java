/*
 * Tests JsonRequest's parsing of the hourly forecast and of the town search on hand-built JSON.
 * The private parseWeather is reached by reflection, with the array wrapped under hourly_forecast.
 * The hour helper builds one entry from an hour, a Fahrenheit temperature and an icon_url. The
 * cases pin down how hours split into days, how Fahrenheit becomes whole Celsius with each day's
 * min and max, and that a missing key makes either parser return null.
 */
package com.quavevio.meteo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavevio.meteo.data.City;
import com.quavevio.meteo.data.Weather;
import com.quavevio.meteo.data.WeatherOfTheDay;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The parsing the fetches rest on. */
@RunWith(RobolectricTestRunner.class)
public class JsonRequestTest {

    private final JsonRequest request = new JsonRequest(RuntimeEnvironment.getApplication());

    @SuppressWarnings("unchecked")
    private List<WeatherOfTheDay> parseWeather(JSONArray hours) throws Exception {
        // parseWeather is private, so getDeclaredMethod and setAccessible open it. A renamed or
        // retyped method fails here.
        Method parse = JsonRequest.class.getDeclaredMethod("parseWeather", JSONObject.class);
        parse.setAccessible(true);
        return (List<WeatherOfTheDay>) parse.invoke(request, new JSONObject().put("hourly_forecast", hours));
    }

    /**
     * feelslike sits 9 °F below temp. Only the hour, the temperature and icon_url vary between
     * entries.
     */
    private static JSONObject hour(int hour, int fahrenheit, String iconUrl) throws Exception {
        return new JSONObject()
                .put("FCTTIME", new JSONObject().put("hour", Integer.toString(hour)).put("mday", "16").put("weekday_name_abbrev", "Wed"))
                .put("temp", new JSONObject().put("english", Integer.toString(fahrenheit)))
                .put("feelslike", new JSONObject().put("english", Integer.toString(fahrenheit - 9)))
                .put("wspd", new JSONObject().put("english", "7"))
                .put("condition", "Clear").put("icon", "clear").put("icon_url", iconUrl)
                .put("pop", "0").put("humidity", "50");
    }

    private static List<String> field(WeatherOfTheDay day, boolean hours) {
        List<String> values = new ArrayList<>();
        for (Weather w : day.getmDay()) {
            values.add(hours ? w.getHour() : w.getTmp());
        }
        return values;
    }

    @Test
    public void daysCloseAtHour23AfterACopyOfTheFirstHour() throws Exception {
        // Entries for hours 22 and 23 with the night icon, then 26 entries with h % 24, that is
        // hours 0 to 23, then 0 and 1.
        JSONArray hours = new JSONArray().put(hour(22, 50, "/i/nt_clear.gif")).put(hour(23, 50, "/i/nt_clear.gif"));
        for (int h = 0; h < 26; h++) {
            hours.put(hour(h % 24, 50, "/i/clear.gif"));
        }
        List<WeatherOfTheDay> days = parseWeather(hours);

        // The trailing hours 0 and 1 never reach 23 and make no third day.
        assertEquals(2, days.size());
        // The first day gains an entry marked one hour before the first, 21, ahead of 22 and 23.
        assertEquals(List.of("21", "22", "23"), field(days.get(0), true));
        // That added entry carries the first entry's night icon.
        assertEquals("nt_clear", days.get(0).getmDay().get(0).getImage());
        assertEquals(24, days.get(1).getSize());
        assertEquals("0", days.get(1).getmDay().get(0).getHour());
        assertEquals("clear", days.get(1).getmDay().get(0).getImage());
        // Day indexes count from 0, so the second day is 1.
        assertEquals(1, days.get(1).getmDayId());
    }

    @Test
    public void temperaturesTurnCelsiusWithEachDaysMinAndMax() throws Exception {
        // Day 0 holds 50 °F and 68 °F. Day 1 is 32 °F at every hour except 14 °F at hour 5.
        JSONArray hours = new JSONArray().put(hour(22, 50, "")).put(hour(23, 68, ""));
        for (int h = 0; h < 24; h++) {
            hours.put(hour(h, h == 5 ? 14 : 32, ""));
        }
        List<WeatherOfTheDay> days = parseWeather(hours);

        // (50-32)×5/9 = 10 and (68-32)×5/9 = 20, and the added first entry copies the 10.
        assertEquals(List.of("10", "10", "20"), field(days.get(0), false));
        Weather first = days.get(0).getmDay().get(0);
        assertEquals("10", first.getTmpmin());
        assertEquals("20", first.getTmpmax());
        // Its feelslike of 41 °F converts to 5.
        assertEquals("5", first.getFeelslike());
        Weather late = days.get(1).getmDay().get(23);
        // Day 1's min of 14 °F becomes -10 and its max of 32 °F becomes 0, read here on its last
        // entry.
        assertEquals("-10", late.getTmpmin());
        assertEquals("0", late.getTmpmax());
    }

    @Test
    public void aMissingKeyGivesNull() throws Exception {
        JSONObject noCondition = hour(23, 50, "");
        noCondition.remove("condition");
        // One entry without condition makes the whole result null.
        assertNull(parseWeather(new JSONArray().put(hour(22, 50, "")).put(noCondition)));
        // Putting null removes the key, so this call passes an object without hourly_forecast.
        assertNull(parseWeather(null));
    }

    @Test
    public void parseCityReadsEachResultAndRefusesABrokenOne() throws Exception {
        JSONObject paris = new JSONObject().put("name", "Paris, France").put("c", "FR").put("zmw", "00000.45.07156");
        // Each RESULTS item supplies name, c and zmw; zmw becomes the city id.
        List<City> cities = request.parseCity(new JSONObject().put("RESULTS", new JSONArray().put(paris)));
        assertEquals("Paris, France", cities.get(0).getmCityname());
        assertEquals("00000.45.07156", cities.get(0).getmCityId());

        // An empty RESULTS array gives an empty list, not null.
        assertTrue(request.parseCity(new JSONObject().put("RESULTS", new JSONArray())).isEmpty());
        paris.remove("zmw");
        // A single result without zmw makes the whole call return null.
        assertNull(request.parseCity(new JSONObject().put("RESULTS", new JSONArray().put(paris))));
    }
}
