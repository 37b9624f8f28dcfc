/*
 * Wraps the app's preferences file and forwards forecast and city lookups to a fresh JsonRequest
 * per call, passing the stored API key. Results and errors come back through the listener
 * interfaces declared here, which share onWeatherError and onConnectionError. A key must be stored
 * with addnewKey before getCurrentCondition, since getApiKey returns null until then.
 */
package com.quavevio.meteo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.quavevio.meteo.data.City;
import com.quavevio.meteo.data.WeatherOfTheDay;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WeatherClient {

    private WeatherEventListener mWeatherEventListener;

    private SharedPreferences mSharedPreferences;

    public interface WeatherClientListener {
        public void onWeatherError(Exception e);

        public void onConnectionError(Throwable t);
    }

    public interface WeatherEventListener extends WeatherClientListener {
        public void onWeatherRetrieved(List<WeatherOfTheDay> forecast);
    }

    public interface CityEventListener extends WeatherClientListener {
        public void onCityListRetrieved(List<City> city);
    }

    private List<String> mApiKeyList = new ArrayList<String>();

    private Context mContext;

    public WeatherClient(Context context) {
        if (context == null) {

            Throwable t = new Throwable("WeatherClient : context==null");
        }
        mContext = context;
        // The private "user_prefs" file holds the key and the last city name and id.
        mSharedPreferences = mContext.getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
    }

    public void getCurrentCondition(String cityId, WeatherEventListener wel) {
        Log.d("WClient-getCondition: ", cityId);
        // A new JsonRequest for each call, so concurrent lookups keep separate listeners.
        new JsonRequest(mContext).getWeather(cityId, wel, getApiKey());
    }


    public void searchCity(String query, CityEventListener cel) {
        Log.d("WClient-searchCity: ", query);
        new JsonRequest(mContext).getCity(query, cel);
    }

    /**
     * Get the key from the shared preferences.
     */
    public String getApiKey() {
        return mSharedPreferences.getString("apikey", null);
    }

    /**
     * Stores one key picked at random from the given list.
     */
    public void addnewKey(List<String> key) {
        if (key != null && key.size() > 0) {
            Random r = new Random();
            // Index in [0, size), e.g. 3 keys give 0, 1 or 2.
            int v = r.nextInt(key.size());
            // apply writes to disk in the background, but a later getApiKey already sees the new
            // value.
            mSharedPreferences.edit().putString("apikey", key.get(v)).apply();
        } else {
            Log.d("WClient-addnewKey: ", "no key on server");
        }
    }
    public String getLastCity() {
        return mSharedPreferences.getString("last_city", null);
    }

    public void setLastCity(String city) {
        mSharedPreferences.edit().putString("last_city", city).apply();
    }

    public String getLastCityId() {
        return mSharedPreferences.getString("last_city_id", null);
    }

    public void setLastCityId(String city) {
        mSharedPreferences.edit().putString("last_city_id", city).apply();
    }
}
