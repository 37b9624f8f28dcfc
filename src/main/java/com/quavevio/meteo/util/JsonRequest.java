/*
 * Fetches hourly forecasts and city search results over HTTP with Volley and turns the JSON
 * replies into app data objects. getWeather and getCity store the caller's listener in a field and
 * queue a request on the VolleySingleton queue. When the reply arrives, the callback hands that
 * listener the parsed result or the error. parseWeather groups hourly entries into days that close
 * at hour 23, converts temperatures to Celsius, and relies on mCityName being set by getWeather
 * first. Each instance keeps only the latest listener and city name, so a second call on the same
 * instance redirects the first call's callbacks.
 */
package com.quavevio.meteo.util;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quavevio.meteo.data.City;
import com.quavevio.meteo.data.Weather;
import com.quavevio.meteo.data.WeatherOfTheDay;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonRequest {

    /**
     * Read by the callbacks when the reply arrives, so it is the listener of the most recent
     * getWeather call.
     */
    private WeatherClient.WeatherEventListener mWeatherListener;
    private WeatherClient.CityEventListener mCityListener;
    /**
     * Town name copied into every parsed hour; getWeather sets it before the request is queued.
     */
    private String mCityName;
    private Context mContext;

    public JsonRequest(Context ctx) {
        mContext = ctx;
        Log.d("JsonRequest", "JsonRequest");
    }

    /**
     * Requests the hourly forecast; cityId is "zmwId/cityName".
     */
    public void getWeather(String cityId, WeatherClient.WeatherEventListener wel, String apikey) {
        Log.d("JsonRequest", "getWeather");
        mWeatherListener = wel;
        // cityId must contain a '/', or this throws ArrayIndexOutOfBoundsException. For
        // "zmwId/cityName", part 0 builds the query and part 1 is the town name; anything after a
        // second slash is dropped.
        mCityName = cityId.split("/")[1];

        String url_long = "http://api.wunderground.com/api/" + apikey + "/hourly10day/q/zmw:" + cityId.split("/")[0] + ".json" ;

        Log.d("JsonRequest", "getWeather url: " + url_long);
        // Successful replies go to onWeatherRetrieved, which receives null when parsing fails.
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.GET, url_long, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        mWeatherListener.onWeatherRetrieved(parseWeather(response));
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("JsonRequest:getWeather", String.valueOf(error.getMessage()));
                // An HTTP reply with a non-200 status counts as a weather error. Anything without
                // a reply, such as a timeout or no network, goes to onConnectionError with the
                // underlying cause, which may be null.
                if (error.networkResponse != null && error.networkResponse.statusCode != 200) {
                    mWeatherListener.onWeatherError(error);
                } else {
                    mWeatherListener.onConnectionError(error.getCause());
                }
            }
        });

        VolleySingleton.getInstance(mContext).addToRequestQueue(jsObjRequest);
    }


    /**
     * Walks hourly_forecast in order, appending each hour to lw and closing lw into a
     * WeatherOfTheDay whenever an hour "23" is added. Hours after the last "23" are never added to
     * the result. A missing key or a wrongly typed value in any entry aborts the whole parse and
     * returns null rather than a partial list.
     */
    private List<WeatherOfTheDay> parseWeather(JSONObject response) {
        Log.d("JsonRequest:getWeather", "parseWeather " + response.toString());
        List<WeatherOfTheDay> lwofd = new ArrayList<WeatherOfTheDay>();
        WeatherOfTheDay forecast = new WeatherOfTheDay();
        List<Weather> lw = null;
        int i = 0;
        try {
            lw = new ArrayList<Weather>();
            JSONArray jHoursArray = response.getJSONArray("hourly_forecast");

            for (i = 0 ; i < jHoursArray.length(); i++) {
                Weather hourForecast = new Weather();
                JSONObject jHour = jHoursArray.getJSONObject(i);

                // The hour is kept as text, e.g. "7"; the hour-23 test below compares it as a
                // string, and the previous-hour label parses it as an int.
                hourForecast.setHour(jHour.getJSONObject("FCTTIME").getString("hour"));

                String day = jHour.getJSONObject("FCTTIME").getString("weekday_name_abbrev");
                // e.g. "Mon" and "5" give the day label "Mon. 5".
                day = day + ". " + jHour.getJSONObject("FCTTIME").getString("mday");
                hourForecast.setDay(day);

                // Kept in Fahrenheit here; tmpMin converts it to Celsius in place when the day
                // closes.
                hourForecast.setTmp(jHour.getJSONObject("temp").getString("english"));
                hourForecast.setWeatherDescription(jHour.getString("condition"));
                hourForecast.setPrecipitation(jHour.getString("pop"));
                hourForecast.setHumidity(jHour.getString("humidity"));

                String ic;
                String icfn = jHour.getString("icon");
                String icurl = jHour.getString("icon_url");
                // An icon URL containing "nt" selects the "nt_" variant, e.g. icon "clear" becomes
                // "nt_clear".
                if (icurl != null && icurl.contains("nt")) {
                    ic = "nt_" + icfn;
                } else {
                    ic = icfn;
                }
                hourForecast.setImage(ic);
                hourForecast.setWind(jHour.getJSONObject("wspd").getString("english"));
                // Feels-like is converted now, unlike the temperature; a non-integer value becomes
                // "0".
                hourForecast.setFeelslike(fahrenheitToCelsius(jHour.getJSONObject("feelslike").getString("english")));
                hourForecast.setTown(mCityName);
                // prepend a copy of the first hour labelled with the previous hour
                if (i == 0){
                    Weather first = new Weather();
                    int hi=0;
                    try {
                        // A non-numeric hour leaves hi at 0, so the copy is labelled 23.
                        hi = Integer.parseInt(hourForecast.getHour());
                    } catch (Exception ex){
                    }
                    // e.g. a first hour of "14" gives a copy labelled "13", and "0" wraps to "23".
                    // The copy is not hourForecast, so a "23" label on it does not close the day.
                    if(hi == 0) hi = 23; else hi--;
                    first.setHour(Integer.toString(hi));
                    first.setDay(hourForecast.getDay());
                    first.setTmp(hourForecast.getTmp());
                    first.setFeelslike(hourForecast.getFeelslike());
                    first.setTown(hourForecast.getTown());
                    first.setWind(hourForecast.getWind());
                    first.setHumidity(hourForecast.getHumidity());
                    first.setPrecipitation(hourForecast.getPrecipitation());
                    first.setWeatherDescription(hourForecast.getWeatherDescription());
                    first.setImage(hourForecast.getImage());
                    lw.add(first);
                }
                lw.add(hourForecast);

                // hour 23 closes the current day
                if ("23".equals(hourForecast.getHour())) {
                    if (lw != null && lw.size() != 0) {
                        // tmpMin must run first: it rewrites every tmp to Celsius, and tmpMax then
                        // reads those Celsius values.
                        String tmpmin = tmpMin(lw);
                        String tmpmax = tmpMax(lw);
                        for(Weather w : lw){
                            w.setTmpmin(tmpmin);
                            w.setTmpmax(tmpmax);
                        }
                    }
                    forecast.setmDay(lw);
                    // Ids count up from 0 and so equal the day's index in the returned list.
                    forecast.setmDayId(lwofd.size());
                    lwofd.add(forecast);

                    // Fresh objects, so the next day does not share the list just stored.
                    forecast = new WeatherOfTheDay();
                    lw = new ArrayList<Weather>();
                }
            }
        } catch (Exception ex) {
            Log.d("parseWeather", ex.toString());
            // Callers get null, not an empty list, on any parse failure.
            lwofd = null;
        }
        return lwofd;
    }


    public void getCity(String query, WeatherClient.CityEventListener cel) {
        Log.d("JsonRequest", "getCity");
        mCityListener = cel;
        // The query text is appended to the URL as given.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, "http://autocomplete.wunderground.com/aq?query=" + query, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // As in getWeather, the listener field is read at reply time, and parseCity may
                // hand it null.
                mCityListener.onCityListRetrieved(parseCity(response));
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("JsonRequest:getCity", String.valueOf(error.getMessage()));
                if (error.networkResponse != null && error.networkResponse.statusCode != 200) {
                    mCityListener.onWeatherError(error);
                } else {
                    mCityListener.onConnectionError(error.getCause());
                }

            }
        });
        VolleySingleton.getInstance(mContext).addToRequestQueue(jsObjRequest);
    }


    /**
     * Maps each RESULTS entry to a City with its name, country code "c" and "zmw" id, in reply
     * order. A missing key anywhere yields null for the whole list, while an empty RESULTS array
     * yields an empty list.
     */
    public List<City> parseCity(JSONObject jObj) {
        Log.d("parseCity", jObj.toString());
        List<City> cityList = new ArrayList<City>();

        try {
            JSONArray jArr = jObj.getJSONArray("RESULTS");
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject obj = jArr.getJSONObject(i);

                City city = new City();

                city.setmCityname(obj.getString("name"));
                city.setmCountryId(obj.getString("c"));
                city.setmCityId(obj.getString("zmw"));
                cityList.add(city);
            }
        } catch (Exception ex) {
            Log.d("getCityResultList", ex.toString());
            cityList = null;
        }
        if (cityList != null && !cityList.isEmpty() && cityList.get(0) != null) {
            Log.d("parseCity", cityList.get(0).toString());
        }
        return cityList;
    }

    /**
     * Converts a Fahrenheit string to a rounded Celsius string, "0" on failure.
     */
    private String fahrenheitToCelsius(String d) {
        String s;
        try {
            int fahrenheit = Integer.parseInt(d);
            // Dividing by 1.8 makes this floating-point division before rounding, e.g. "77" gives
            // 45 / 1.8 = 25 and "-4" gives -20. Non-integer text such as "77.5" ends in "0".
            int tc = (int) (Math.round((fahrenheit - 32) / 1.8));
            s = Integer.toString(tc);
        } catch (Exception ex) {
            Log.d("fahrenheitToCelsius", ex.toString());
            s = "0";
        }
        return s;
    }

    /**
     * Converts every temperature of the list to Celsius and returns the minimum.
     */
    private String tmpMin(List<Weather> lw) {
        // If entry 0 fails to parse, the minimum starts from 0 instead of from a real value. A
        // failing entry also keeps its Fahrenheit text.
        int tmpMin =0;
        for (int i = 0 ; i < lw.size(); i++) {
            try {
                int fahrenheit = Integer.parseInt(lw.get(i).getTmp());
                // e.g. 50 F gives 10 and 41 F gives 5.
                int tc = (int) Math.round((fahrenheit - 32) / 1.8);
                if(i==0) tmpMin =tc;
                if(tmpMin> tc) tmpMin = tc;
                lw.get(i).setTmp(Integer.toString(tc));
            } catch (Exception ex) {
                Log.d("tmpMin", ex.toString());
            }
        }
        return Integer.toString(tmpMin);
    }

    /**
     * Returns the highest tmp in the list, parsing each value as it stands; it is called after
     * tmpMin, so those values are already Celsius. Unparseable entries are skipped, and an empty
     * list gives "0".
     */
    private String tmpMax(List<Weather> lw) {
        int tmpMax =0;
        for (int i = 0 ; i < lw.size(); i++) {
            try {
                int tc = Integer.parseInt(lw.get(i).getTmp());
                if(i==0) tmpMax =tc;
                if(tmpMax< tc) tmpMax = tc;
            } catch (Exception ex) {
                Log.d("tmpMax", ex.toString());
            }
        }
        return Integer.toString(tmpMax);
    }
}
