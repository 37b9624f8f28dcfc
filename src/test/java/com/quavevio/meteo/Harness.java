/*
 * Base for the Robolectric tests. Before each test it starts a WeatherServer and points the JVM's
 * http proxy properties at it; after each test it stops the server and any silent socket. Static
 * helpers launch MainActivity, drive the main looper while polling a condition, find the day and
 * hour rows, choose menu items, count log lines, and read toasts and texts. The WeatherClient
 * comes from the process-wide WeatherContext, so its key and town survive from one test to the
 * next; launch clears only the town.
 */
package com.quavevio.meteo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.quavevio.meteo.util.WeatherClient;
import com.quavevio.meteo.util.WeatherContext;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import weatherstub.WeatherServer;

/**
 * Runs the app as a phone does, against the stand-in server on this machine that each test
 * starts: the JVM's HTTP proxy points at it, so the app's own URLs reach it unchanged.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {

    /**
     * A new server for each test. Subclasses read its issued and accepted keys and may stop it
     * early.
     */
    protected WeatherServer server;
    /**
     * Set only by silence; closed in stopServer.
     */
    private ServerSocket silent;

    @Before
    public void startServer() throws IOException {
        server = new WeatherServer(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The port is read back from the server, so the proxy follows whichever port it took.
        System.setProperty("http.proxyPort", Integer.toString(server.port()));
    }

    @After
    public void stopServer() throws IOException {
        server.stop();
        // silent is null unless silence ran.
        if (silent != null) {
            silent.close();
        }
    }

    /** Stops the stand-in server; requests then reach one that takes them and never answers. */
    protected void silence() throws IOException {
        server.stop();
        // A backlog of 50 on the loopback address. Connections are queued but never read or
        // answered, so clients wait until their own timeouts.
        silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Only the port changes; the proxy host stays the loopback address set in startServer.
        System.setProperty("http.proxyPort", Integer.toString(silent.getLocalPort()));
    }

    static WeatherClient client() {
        return WeatherContext.getInstance().getClient(RuntimeEnvironment.getApplication());
    }

    /** Starts MainActivity; the shared client outlives an app of an earlier test: its town goes. */
    static MainActivity launch() {
        // Clearing both fields makes MainActivity use its fallback town, which LaunchTest expects.
        client().setLastCityId(null);
        client().setLastCity(null);
        // setup drives the activity through create, start, resume and visible, so the first fetch
        // begins here.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts MainActivity and waits until its first forecast shows. */
    static MainActivity launchToForecast() {
        MainActivity activity = launch();
        assertTrue(waitForForecast(activity, null));
        return activity;
    }

    /** Runs the main looper until done holds, or for about 15 seconds. */
    static boolean waitFor(BooleanSupplier done) {
        return waitFor(300, done);
    }

    static boolean waitFor(int rounds, BooleanSupplier done) {
        // Each round advances the main looper's clock by 50 ms and runs due tasks. It then sleeps
        // 50 ms of real time, so the server and network threads can progress.
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling.
                Thread.currentThread().interrupt();
            }
        }
        // A final check, so a condition that turns true in the last round still counts.
        return done.getAsBoolean();
    }

    static RecyclerView days(MainActivity activity) {
        return activity.findViewById(R.id.recyclerViewday);
    }

    static RecyclerView hours(MainActivity activity) {
        return activity.findViewById(R.id.recyclerViewhour);
    }

    /** Whether a forecast shows in other cards than before: each fetch puts in a new fragment. */
    static boolean showsNewForecast(MainActivity activity, RecyclerView before) {
        RecyclerView days = days(activity);
        // before is the row of the earlier forecast, or null on the first load.
        return days != null && days != before && days.getChildCount() > 0
                && displayedChild(activity) == MainActivity.SHOW_CURRENT_WEATHER;
    }

    static boolean waitForForecast(MainActivity activity, RecyclerView before) {
        return waitFor(() -> showsNewForecast(activity, before));
    }

    /** How many times the app logged this message under this tag. */
    static long logged(String tag, String message) {
        // Reads Robolectric's captured logs; only exact message matches count.
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> message.equals(log.msg)).count();
    }

    /** Chooses a menu item through the options menu that the action bar holds. */
    static boolean choose(MainActivity activity, int id) {
        // Returns false when nothing handles the item id.
        return activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0);
    }

    /** Waits for a toast and checks that the latest one shows this message. */
    static void assertToast(MainActivity activity, int message) {
        // Any toast ends the wait, including one shown earlier in the same test.
        assertTrue(waitFor(() -> ShadowToast.shownToastCount() > 0));
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
    }

    /** The child of the sample_output ViewAnimator that shows: the weather or the progress. */
    static int displayedChild(MainActivity activity) {
        return ((ViewAnimator) activity.findViewById(R.id.sample_output)).getDisplayedChild();
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
