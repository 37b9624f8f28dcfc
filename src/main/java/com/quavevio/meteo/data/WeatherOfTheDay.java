/*
 * Pairs one day's hourly Weather list with the day's index in the forecast. For example, toString
 * gives "day 1: 24 hours".
 */
package com.quavevio.meteo.data;

import java.util.List;

/**
 * The hourly entries of one day and the day's index in the forecast.
 */
public class WeatherOfTheDay {

    private List<Weather> mDay;
    private int mDayId;

    public List<Weather> getmDay() {
        return mDay;
    }

    public void setmDay(List<Weather> day) {
        mDay = day;
    }

    public int getmDayId() {
        return mDayId;
    }

    public void setmDayId(int dayId) {
        mDayId = dayId;
    }

    /**
     * The number of hours the day holds.
     */
    public int getSize() {
        // An unset list counts as 0 hours, so toString works before setmDay.
        return mDay == null ? 0 : mDay.size();
    }

    @Override
    public String toString() {
        return "day " + mDayId + ": " + getSize() + " hours";
    }
}
