/*
 * Holds a town's name, country id and city id as plain strings set one at a time. toString joins
 * them as name (country) id, so an unset field prints as null.
 */
package com.quavevio.meteo.data;

/**
 * A town from the town search: its name, country code and zmw id.
 */
public class City {

    private String mCityname;
    private String mCountryId;
    private String mCityId;

    public String getmCityname() {
        return mCityname;
    }

    public void setmCityname(String cityname) {
        mCityname = cityname;
    }

    public void setmCountryId(String countryId) {
        mCountryId = countryId;
    }

    public String getmCityId() {
        return mCityId;
    }

    public void setmCityId(String cityId) {
        mCityId = cityId;
    }

    @Override
    public String toString() {
        return mCityname + " (" + mCountryId + ") " + mCityId;
    }
}
