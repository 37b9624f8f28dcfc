/*
 * Holds one hourly forecast entry as twelve string fields, each with a plain getter and setter.
 * Nothing is checked or converted, so a field left unset reads as null.
 */
package com.quavevio.meteo.data;

/**
 * One hour of the forecast, as strings ready to show: temperatures in degrees Celsius once
 * the day is closed, image the icon name.
 */
public class Weather {

    private String mTown;
    /**
     * Shown with the hour in the detail panel: a day D with hour 12 reads "D, 12:00".
     */
    private String mDay;
    /**
     * The hour of the day as a string, "0" to "23".
     */
    private String mHour;
    private String mWeatherDescription;
    /**
     * Whole degrees Celsius as a string: the parser turns 50 °F into "10".
     */
    private String mTmp;
    /**
     * The lowest temperature of the entry's whole day, not of this hour. For example, day 0
     * holding 50 °F and 68 °F gives "10" here.
     */
    private String mTmpmin;
    /**
     * The highest temperature of the entry's day. The same day gives "20".
     */
    private String mTmpmax;
    private String mFeelslike;
    private String mPrecipitation;
    private String mHumidity;
    private String mWind;
    /**
     * The icon name cut out of icon_url: "/i/nt_clear.gif" gives "nt_clear".
     */
    private String mImage;

    public String getTown() {
        return mTown;
    }

    public void setTown(String town) {
        mTown = town;
    }

    public String getDay() {
        return mDay;
    }

    public void setDay(String day) {
        mDay = day;
    }

    public String getHour() {
        return mHour;
    }

    public void setHour(String hour) {
        mHour = hour;
    }

    public String getWeatherDescription() {
        return mWeatherDescription;
    }

    public void setWeatherDescription(String weatherDescription) {
        mWeatherDescription = weatherDescription;
    }

    public String getTmp() {
        return mTmp;
    }

    public void setTmp(String tmp) {
        mTmp = tmp;
    }

    public String getTmpmin() {
        return mTmpmin;
    }

    public void setTmpmin(String tmpmin) {
        mTmpmin = tmpmin;
    }

    public String getTmpmax() {
        return mTmpmax;
    }

    public void setTmpmax(String tmpmax) {
        mTmpmax = tmpmax;
    }

    public String getFeelslike() {
        return mFeelslike;
    }

    public void setFeelslike(String feelslike) {
        mFeelslike = feelslike;
    }

    public String getPrecipitation() {
        return mPrecipitation;
    }

    public void setPrecipitation(String precipitation) {
        mPrecipitation = precipitation;
    }

    public String getHumidity() {
        return mHumidity;
    }

    public void setHumidity(String humidity) {
        mHumidity = humidity;
    }

    public String getWind() {
        return mWind;
    }

    public void setWind(String wind) {
        mWind = wind;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }
}
