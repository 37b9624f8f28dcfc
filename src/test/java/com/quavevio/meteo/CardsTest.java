/*
 * Taps cards in the day row and the hour row of an already loaded forecast and checks what
 * follows. A tapped day card turns gray and the hour row gets a new adapter. A tapped hour card
 * turns dark. The detail panel shows the chosen entry's day, hour and temperature, taken straight
 * from MainActivity's weather model. Every check polls through waitFor, because the changes appear
 * only after the main looper runs.
 */
package com.quavevio.meteo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quavevio.meteo.data.Weather;

import org.junit.Before;
import org.junit.Test;

/** A tapped day card or hour card. */
public class CardsTest extends Harness {

    private MainActivity activity;

    @Before
    public void setUp() {
        activity = launchToForecast();
    }

    /** The card at that position, null while the row waits for a layout. */
    private static View card(RecyclerView row, int position) {
        RecyclerView.ViewHolder holder = row.findViewHolderForAdapterPosition(position);
        // Off-screen or not yet laid-out positions have no holder, so callers get null rather than
        // a stale view.
        return holder == null ? null : holder.itemView;
    }

    private int hourColor(int position) {
        View card = card(hours(activity), position);
        // 0 stands for a card not yet laid out, so a wait on the color keeps polling.
        return card == null ? 0 : ((TextView) card.findViewById(R.id.textViewHour)).getCurrentTextColor();
    }

    private void assertPanelShows(int day, int index) {
        // Reads the expected values from the same static model the activity shows, so the test
        // needs no fixed forecast data.
        Weather hour = MainActivity.getmWeatherModel().get(day).getmDay().get(index);
        assertEquals(hour.getDay() + ", " + hour.getHour() + ":00", text(activity, R.id.textViewDay));
        assertEquals(hour.getTmp() + " °", text(activity, R.id.textViewTp));
    }

    private boolean gray(View card) {
        // Gray means the card's background is a ColorDrawable of color_gray. A missing card or
        // another kind of drawable counts as not gray.
        return card != null && card.getBackground() instanceof ColorDrawable && ((ColorDrawable) card.getBackground()).getColor()
                == activity.getResources().getColor(R.color.color_gray);
    }

    @Test
    public void aDayCardShowsItsHoursAndOpensAtHourTwelveOrZero() {
        // Kept to tell the old hour adapter from the one the day tap installs.
        RecyclerView.Adapter<?> firstDayHours = hours(activity).getAdapter();
        card(days(activity), 2).performClick();

        // All three must hold together: a new hour adapter, its first card laid out, and the
        // tapped day card gray.
        assertTrue(waitFor(() -> hours(activity).getAdapter() != firstDayHours
                && card(hours(activity), 0) != null && gray(card(days(activity), 2))));
        // Day 2 opens on its entry at index 12, yet its first hour card below reads "0h", so the
        // row still starts at that day's first entry.
        assertPanelShows(2, 12);
        assertEquals("0h", ((TextView) card(hours(activity), 0).findViewById(R.id.textViewHour)).getText());
        // Only the tapped day card is gray: the first day card lost its gray.
        assertFalse(gray(card(days(activity), 0)));

        card(days(activity), 0).performClick();
        assertTrue(waitFor(() -> gray(card(days(activity), 0))));
        // Day 0 opens on its entry at index 0.
        assertPanelShows(0, 0);
    }

    @Test
    public void anHourCardShowsThatHour() {
        int dark = activity.getResources().getColor(R.color.colorPrimaryDark);
        card(hours(activity), 3).performClick();

        assertTrue(waitFor(() -> hourColor(3) == dark));
        assertPanelShows(0, 3);
        // Only the tapped hour card turns dark; its neighbor keeps its color.
        assertNotEquals(dark, hourColor(2));
    }
}
