/*
 * Drives the options menu of a loaded forecast through the window's panel action and checks what
 * each item does. Refresh fetches the stored town again. Rate and my-apps start VIEW intents.
 * Share starts a chooser over a plain-text send. The local choose helper asserts that the item was
 * handled and returns the next intent Robolectric recorded as started, or null if there was none.
 */
package com.quavevio.meteo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;

/** The options menu. */
public class MenuTest extends Harness {

    private MainActivity activity;

    @Before
    public void setUp() {
        activity = launchToForecast();
    }

    private Intent choose(int id) {
        assertTrue(choose(activity, id));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void refreshFetchesTheStoredTownAgain() {
        // Changing the stored town directly shows that refresh reads the client's stored town, not
        // the town on screen.
        client().setLastCityId("00000.1.94767/Sydney, Australia");
        client().setLastCity("Sydney, Australia");
        // Kept so the wait can tell the new forecast's row from the old one.
        RecyclerView before = days(activity);

        assertTrue(choose(activity, R.id.menu_refresh));
        assertTrue(waitForForecast(activity, before));
        assertEquals("Sydney, Australia", text(activity, R.id.textViewTown));
    }

    @Test
    public void rateOpensTheStoreOrElseTheWebPage() {
        Intent store = choose(R.id.rate);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.quavevio.meteo", store.getDataString());

        // Only a browser takes the intents now: the market: one finds no app.
        shadowOf(activity.getApplication()).checkActivities(true);
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        // Registers one activity that takes VIEW intents with the default category for https only,
        // so only the web address resolves.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browse");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        packages.addActivityIfNotPresent(browser);
        packages.addIntentFilterForActivity(browser, web);
        // A second choice of rate now yields the web intent, since the store intent finds no app.
        assertEquals("https://play.google.com/store/apps/details?id=com.quavevio.meteo", choose(R.id.rate).getDataString());
    }

    @Test
    public void myAppsOpensTheDeveloperPage() {
        Intent page = choose(R.id.myapps);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // Only the prefix is checked; the id that follows is not.
        assertTrue(page.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
    }

    @Test
    public void shareOffersAChooserOverAText() {
        Intent chooser = choose(R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent travels inside the chooser as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Enjoy the weather app !", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
