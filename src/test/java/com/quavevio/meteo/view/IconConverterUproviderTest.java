/*
 * Checks the drawable IDs that IconConverterUprovider's static lookups return. Named day and nt_
 * night forecasts get specific icons, null or unknown text falls back to i01s, and every listed
 * name and the codes 0 to 25 resolve to some drawable. Expected IDs are looked up by name through
 * the app's resources rather than fixed as numbers.
 */
package com.quavevio.meteo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The icon each forecast gets. */
@RunWith(RobolectricTestRunner.class)
public class IconConverterUproviderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The instance is dropped and the lookups are static, so the constructor runs only for
        // whatever it sets up before them.
        new IconConverterUprovider(app);
    }

    private int drawable(String name) {
        // getIdentifier returns 0 for a name with no drawable, which is why the later tests treat
        // 0 as a missing icon.
        return app.getResources().getIdentifier(name, "drawable", app.getPackageName());
    }

    @Test
    public void dayAndNightNamesGetTheirOwnIcons() {
        assertEquals(drawable("i18s"), IconConverterUprovider.getIconFromForcastDesc("rain"));
        assertEquals(drawable("i39s"), IconConverterUprovider.getIconFromForcastDesc("nt_rain"));
        // The padded name shows that the lookup ignores surrounding spaces.
        assertEquals(drawable("i02s"), IconConverterUprovider.getIconFromForcastDesc(" mostlysunny "));
        assertEquals(drawable("i36s"), IconConverterUprovider.getIconFromForcastDesc("nt_partlycloudy"));
    }

    @Test
    public void nullAndUnknownTextGetTheClearIcon() {
        assertEquals(drawable("i01s"), IconConverterUprovider.getIconFromForcastDesc(null));
        assertEquals(drawable("i01s"), IconConverterUprovider.getIconFromForcastDesc("volcano"));
        // An unknown nt_ name also gets the day clear icon, not a night one.
        assertEquals(drawable("i01s"), IconConverterUprovider.getIconFromForcastDesc("nt_volcano"));
    }

    @Test
    public void everyNameBuiltIsADrawable() {
        String[] names = {"chanceflurries", "chancerain", "chancesleet", "chancesnow", "chancetstorms", "clear",
                "cloudy", "flurries", "fog", "hazy", "mostlycloudy", "mostlysunny", "partlycloudy", "partlysunny",
                "sleet", "rain", "snow", "sunny", "tstorms"};
        for (String name : names) {
            assertNotEquals(name, 0, IconConverterUprovider.getIconFromForcastDesc(name));
            assertNotEquals(name, 0, IconConverterUprovider.getIconFromForcastDesc("nt_" + name));
        }
        for (int code = 0; code <= 25; code++) {
            assertNotEquals("code " + code, 0, IconConverterUprovider.getIconFromForcast(Integer.toString(code)));
        }
        assertNotEquals(0, IconConverterUprovider.getIconFromForcast(null));
    }
}
