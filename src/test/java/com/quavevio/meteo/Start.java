/*
 * main runs this class through JUnitCore, so the single start method runs under Robolectric with
 * the Harness server, native graphics and the configured screen. Failures print their traces, and
 * the exit code is 0 only when the run succeeded. print reads the panel texts, card texts, banner,
 * toasts and stored town from the live activity, then draws the decor view into a bitmap and saves
 * it as a PNG.
 */
package com.quavevio.meteo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.StringJoiner;

/**
 * The start, not a test: runs the stand-in server, starts MainActivity under Robolectric as a
 * phone starts it, prints the screen and writes it to target/screen-start.png. With -Dtown=NAME
 * it then types NAME into the search field, submits it, and prints and writes the screen again
 * (target/screen-search.png). Run: mvn -q test-compile exec:exec [-Dtown=NAME]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class Start extends Harness {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // A nonzero exit code lets the caller see that the start failed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws IOException {
        MainActivity activity = launch();
        // The result is ignored: the screen prints whether or not the forecast came, so a failed
        // start still shows what is on screen.
        waitForForecast(activity, null);
        print(activity, "start");
        // An empty default means no search runs when the property is absent.
        String town = System.getProperty("town", "");
        if (!town.isEmpty()) {
            RecyclerView before = days(activity);
            ((SearchView) activity.findViewById(R.id.searchView)).setQuery(town, true);
            // Waits for either a new forecast or the no-match log, so an unknown town does not use
            // up the whole wait.
            waitFor(() -> showsNewForecast(activity, before) || logged("onQueryTextSubmit", "cityList null") > 0);
            print(activity, "search");
        }
    }

    private static void print(MainActivity activity, String name) throws IOException {
        // Any displayed child other than the weather one prints as progress.
        System.out.println("== " + name + ": " + (displayedChild(activity) == MainActivity.SHOW_CURRENT_WEATHER ? "weather" : "progress") + " shown");
        for (int id : new int[] {R.id.textViewTown, R.id.textViewDay, R.id.textViewTp, R.id.textViewdesc,
                R.id.textViewRealFeel, R.id.textViewPrecipitation, R.id.textViewHumidite, R.id.textViewVent}) {
            System.out.println("  " + text(activity, id));
        }
        System.out.println("  day cards:  " + cards(days(activity)));
        System.out.println("  hour cards: " + cards(hours(activity)));
        System.out.println("  banner: " + text(activity, R.id.adView));
        System.out.println("  toasts: " + ShadowToast.shownToastCount()
                + (ShadowToast.shownToastCount() > 0 ? ", last: " + ShadowToast.getTextOfLatestToast() : ""));
        System.out.println("  stored town: " + client().getLastCity());
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and ARGB_8888 keeps the alpha channel
        // for the PNG.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the whole view tree onto the bitmap; native graphics mode makes these real pixels.
        screen.draw(new Canvas(bitmap));
        String png = "target/screen-" + name + ".png";
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screen: " + png);
    }

    /** The texts of each card on screen, a card after another. */
    private static String cards(RecyclerView row) {
        StringJoiner cards = new StringJoiner(" | ");
        // A null row gives an empty string. Only attached children count, so cards scrolled off
        // screen are left out.
        for (int i = 0; row != null && i < row.getChildCount(); i++) {
            cards.add(texts(row.getChildAt(i), new StringJoiner(" ")).toString());
        }
        return cards.toString();
    }

    /**
     * Walks the view tree depth first and adds every TextView's text in order, sharing one joiner
     * across the recursion.
     */
    private static StringJoiner texts(View view, StringJoiner texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }
}
