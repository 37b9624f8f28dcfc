/*
 * An activity that fetches and shows a weather forecast for one town, with ads alongside. On
 * create it binds its views into static fields, starts the banner and interstitial ads, shows the
 * progress child and downloads configuration keys. The config listener hands the keys to the
 * WeatherClient, picks the last saved town or a default, and calls getWeatherData. A search submit
 * resolves a town, saves it as the last town, then fetches the same way. A successful fetch stores
 * the list in the static model, swaps in a new RecyclerViewFragment and shows the selected day and
 * hour, which can trigger an interstitial.
 */
package com.quavevio.meteo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.ShareActionProvider;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.quavevio.meteo.common.ConfigDownload;
import com.quavevio.meteo.common.MakeRemoteRequestTask;
import com.quavevio.meteo.common.SampleActivityBase;
import com.quavevio.meteo.data.City;
import com.quavevio.meteo.data.Weather;
import com.quavevio.meteo.data.WeatherOfTheDay;
import com.quavevio.meteo.util.WeatherClient;
import com.quavevio.meteo.util.WeatherContext;
import com.quavevio.meteo.view.IconConverterUprovider;
import com.quavevio.meteo.view.RecyclerViewFragment;

import java.util.List;

public class MainActivity extends SampleActivityBase implements RecyclerViewFragment.OnRecyclerViewFragmentListener {
    public static final String TAG =  "MainActivity";
    /**
     * Child indexes of the ViewAnimator "output": 0 is the weather display and 1 is the progress
     * view.
     */
    public static final int SHOW_CURRENT_WEATHER = 0;
    public static final int SHOW_PROGESS_DIALOG = 1;

    /**
     * Cap on config re-downloads after fetches that return a null list; the count resets after the
     * next successful fetch.
     */
    public static final int MAX_KEY_DONWLOAD_ATTEMPT = 5;
    private ConfigDownload mConfig;
	private ShareActionProvider mShareActionProvider;
    private String mClientId;


    private String mTownId;
    private String mTown;
    private WeatherClient mWeatherClient;
    /**
     * Last successfully fetched forecast, indexed by day and then by hour through getmDay(). It is
     * static so static callers such as displayCurrentNewWeatherInfo can read it.
     */
    private  static List<WeatherOfTheDay> mWeatherModel;
    /**
     * The display views and label strings are static so the static displayCurrentNewWeatherInfo
     * can fill them without an instance; onCreate must assign them before any display call.
     */
    private static TextView mTownView;

    private static TextView mDate;
    private static TextView mDescription;
    private static TextView mTemp;
    private static TextView mRealFeel;
    private static TextView mPrecipitation;
    private static TextView mHumidity;
    private static TextView mWind;
    private static String mRealFeelString;
    private static String mHumidityString;
    private static String mPrecipitationString;
    private static String mWindString;
    private static ImageView mWeatherIcon;

   ViewAnimator output;
    private boolean mLogShown;
    private  static InterstitialAd mInterstitialAd;
    /**
     * Ad pacing counter: a successful fetch adds 2 and each display call adds 1, and
     * showIntertitial fires once it passes MAX_COUNTER.
     */
    private static int mIntertitialCount = 0;
   private static AdView mAdView;
	private SearchView searchView ;
    private static Context mContext;
    /**
     * Day and hour indexes shown after each fetch; both start at 0 and change only through setDay
     * and setHour.
     */
    private static int mDay = 0;
    private static int mhour = 0;
    public static final int MAX_COUNTER = 7;
    private static int mKeyDownloadAttempt = 0;
    private static String mWindUnit = "km/h";


    public static List<WeatherOfTheDay> getmWeatherModel() {
        return mWeatherModel;
    }

    public static Context getmContext() {
        return mContext;
    }

    /**
     * Runs when a config download finishes; a null list means the download failed.
     */
    private MakeRemoteRequestTask.MakeRemoteRequestListener mConfigListener = new MakeRemoteRequestTask.MakeRemoteRequestListener() {

        @Override
        public void onRequestDone(List<String> keys) {
            if(keys!=null){
                Log.d("mConfigLtner:mTownId ", keys.toString());
                if(mWeatherClient!=null){
                    mWeatherClient.addnewKey(keys);

                }
                // Prefers the town saved by the last search; an empty or null id falls back to a
                // built-in default in the same "id/name" form that searches produce.
                mTownId=mWeatherClient.getLastCityId();
                mTown = mWeatherClient.getLastCity();
                if(mTownId==null || "".equals(mTownId)){

                    mTownId = "00000.45.07156/Paris, France"	;
                    mTown = "Paris, France"	;

                }

                Log.d("mConfigLtner:mTownId ", mTownId);
                Log.d("mConfigLtner:mTown ", mTown);
                getWeatherData(mTownId);

            }else{
                Log.d("mConfigLtner:l ", "null");

                Toast toast = Toast.makeText(MainActivity.this, getString(R.string.error_1), Toast.LENGTH_SHORT);
                toast.show();

            }

        }

      };

    /**
     * Looks up the banner view and requests an ad. showIntertitial hides this banner and
     * onAdClosed shows it again.
     */
    private void loadBanner() {
        // LOAD banner
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Acts only when the counter exceeds MAX_COUNTER. Trace from 0: fetch one goes 2, then 3 after
     * its display; fetch two goes 5, then 6; fetch three goes 8, then 9. At 9 the counter resets
     * to 0 and the ad shows if it has loaded. The reset happens even when no ad is ready, so that
     * chance is used up.
     */
    private static void showIntertitial() {
        Log.d("showIntertitial", "enter");
        if(mIntertitialCount >MAX_COUNTER){
            mIntertitialCount = 0;
            if(mInterstitialAd!=null && mInterstitialAd.isLoaded() ){
                if(mAdView!=null){
                    mAdView.setVisibility(View.GONE);
                    Log.d("loadIntertitial", "hide banner");

                }

                mInterstitialAd.show();

            }else {
                Log.d("showIntertitial", "Intertitial is null");
            }
        }
    }

    /**
     * Initializes the mobile ads SDK, builds one interstitial and starts loading it. The listener
     * reloads it after each close, so a fresh ad is ready for the next showIntertitial.
     */
    private void loadIntertitial() {
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                Log.d("loadIntertitial", "ad closed");
                // Clears focus from the search box, then restores the banner that was hidden
                // before the interstitial appeared.
                if(searchView!=null){
                    searchView.clearFocus();
                }
                if(mAdView!=null){

                    Log.d("loadIntertitial", "show banner");
                     mAdView.setVisibility(View.VISIBLE);
                }

                // Each loaded interstitial can be shown only once, so a new request is made after
                // every close.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        mContext = this;

		setContentView(R.layout.activity_main_cp);

        // These labels are cached in static fields before any fetch can finish, because the static
        // display method cannot call getString.
        mRealFeelString=getString(R.string.realfeel);
        mHumidityString=getString(R.string.humidity);
        mPrecipitationString=getString(R.string.precipitation);
        mWindString=getString(R.string.wind);

        mWeatherClient = WeatherContext.getInstance().getClient(this);
        mConfig = new ConfigDownload (this);
        new IconConverterUprovider(MainActivity.this);

        loadBanner();
        loadIntertitial();


        mTownView = findViewById(R.id.textViewTown);
        mDate = findViewById(R.id.textViewDay);
        mDescription = findViewById(R.id.textViewdesc);
        mTemp = findViewById(R.id.textViewTp);
        mPrecipitation = findViewById(R.id.textViewPrecipitation);
        mHumidity = findViewById(R.id.textViewHumidite);
        mWind = findViewById(R.id.textViewVent);
        mRealFeel = findViewById(R.id.textViewRealFeel);
        mWeatherIcon = findViewById(R.id.imageView);

        // output must be assigned before downloadConfig starts, because the config callback leads
        // to getWeatherData, which switches output's child.
        output = findViewById(R.id.sample_output);
        // The progress child stays on screen until the first successful fetch, or a search that
        // ends without one, switches to SHOW_CURRENT_WEATHER.
        output.setDisplayedChild(SHOW_PROGESS_DIALOG)	;
        mConfig.downloadConfig(mConfigListener);
		searchView = findViewById(R.id.searchView);
		  searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
		    @Override
		    public boolean onQueryTextSubmit(String query) {
                output.setDisplayedChild(SHOW_PROGESS_DIALOG);
                Log.d("onQueryTextSubmit","SHOW_PROGESS_DIALOG");


                try{
                    mWeatherClient.searchCity(query, new WeatherClient.CityEventListener() {

                        @Override
                        public void onWeatherError(Exception wle) {
                            Log.d("onQueryTextSubmit", wle.toString());
                            Toast toast = Toast.makeText(MainActivity.this, getString(R.string.error_1), Toast.LENGTH_SHORT);
                            toast.show();
                            output.setDisplayedChild(SHOW_CURRENT_WEATHER);
                        }

                        @Override
                        public void onCityListRetrieved(List<City> cityList) {
                            if(searchView!=null){
                                searchView.clearFocus();
                            }
                            // Only the first match is used. Its id and name are joined as
                            // "id/name", for example id 123 and "Lyon" give "123/Lyon", and both
                            // are saved as the last town so refresh and later config callbacks
                            // reuse it.
                            if(cityList!=null && !cityList.isEmpty() && cityList.get(0)!=null)
                            {
                                if(cityList!=null)
                                    Log.d("onQueryTextSubmit", cityList.toString() );

                            mTown=	cityList.get(0).getmCityname();
                            mTownId =	cityList.get(0).getmCityId()+"/"+mTown ;
                               Log.d("onqsubmit : mTown", mTown +"mTownId: "+mTownId);

                                mWeatherClient.setLastCityId(mTownId);
                                mWeatherClient.setLastCity(mTown);

                                getWeatherData(mTownId);
                            }
                            else{
                                // An empty or null list, or a null first entry, ends the search
                                // without a fetch, and the previous weather stays shown.
                                Log.d("onQueryTextSubmit","cityList null");
                                output.setDisplayedChild(SHOW_CURRENT_WEATHER);
                            }

                        }

                        @Override
                        public void onConnectionError(Throwable t) {
                            Log.d("onQueryTextSubmit", String.valueOf(t));
                            Toast toast = Toast.makeText(MainActivity.this, getString(R.string.error_2), Toast.LENGTH_SHORT);
                            toast.show();
                            output.setDisplayedChild(SHOW_CURRENT_WEATHER);
                        }
                    });
                }catch(Exception e){
                    Log.d("searchCityByLocation:",e.toString());
                    Toast toast = Toast.makeText(MainActivity.this, getString(R.string.error_1), Toast.LENGTH_SHORT);
                    toast.show();
                    output.setDisplayedChild(SHOW_CURRENT_WEATHER);
                }

		          // Returning false lets the SearchView go on with its default handling of the
		          // submitted query.
		          return false;
		    }

		    @Override
		    public boolean onQueryTextChange(String newText) {
		        return false;
		    }
		 });

	}


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    /**
     * The refresh, rate, my apps and share items are handled here; any other item goes to the
     * superclass.
     */
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {

	    boolean result;
	    switch (item.getItemId())
	    {
	      case R.id.menu_refresh:
	    	  refreshView();
	        supportInvalidateOptionsMenu(); // creates call to  onPrepareOptionsMenu()
	        result = true;
	        break;
          case R.id.rate:
              rateMyApp();
              supportInvalidateOptionsMenu(); // creates call to  onPrepareOptionsMenu()
              result = true;
              break;
	      case R.id.myapps:
                 displayMyApps();
	        supportInvalidateOptionsMenu(); // creates call to  onPrepareOptionsMenu()
	        result = true;
	        break;
          case R.id.share:
                 setShareIntent();
              supportInvalidateOptionsMenu(); // creates call to  onPrepareOptionsMenu()
              result = true;
              break;

	      default:
	    	  result = super.onOptionsItemSelected(item);
	        break;
	    }
	    return result;
	}



    /**
     * Opens a system chooser with a fixed plain-text subject and body.
     */
    private void setShareIntent() {

        Log.d("setShareIntent","enter");
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "Enjoy the weather app !";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Good Weather App");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));

    }

    /**
     * Opens the developer's store page in whatever app handles ACTION_VIEW for that address.
     */
    private void displayMyApps(){
        Log.d("displayMyApps","enter");

        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example%20Developer&hl=en"));

        startActivity(intent);

    }
    /**
     * Fetches again for the saved town, with the same fallback to the default town as the config
     * listener.
     */
    private void refreshView(){
    	 Log.d(TAG, "refreshView " );

        mTownId=mWeatherClient.getLastCityId();
        mTown = mWeatherClient.getLastCity();
        if(mTownId==null || "".equals(mTownId)){

            mTownId = "00000.45.07156/Paris, France"	;
            mTown = "Paris, France"	;

        }

      getWeatherData(mTownId);
    }

    /**
     * Requests current conditions for an "id/name" town id. The two error callbacks only show a
     * toast, so the progress child stays up if no fetch has succeeded yet.
     */
    private void getWeatherData(String townId){
    	    Log.d(TAG, "getWeatherData: "+townId );
			   mWeatherClient.getCurrentCondition(townId, new WeatherClient.WeatherEventListener() {
					@Override
					public void onConnectionError(Throwable t) {
					Log.d("getWtrData:onConErr", String.valueOf(t));
                        Toast toast = Toast.makeText(MainActivity.this, getString(R.string.error_2), Toast.LENGTH_SHORT);
                        toast.show();

					}

					@Override
					public void onWeatherError(Exception wle) {
                        Log.d("getWtrData:onWtrError", wle.toString());
                        Toast toast = Toast.makeText(MainActivity.this, getString(R.string.error_1), Toast.LENGTH_SHORT);
                        toast.show();
                    }

					@Override
					public void onWeatherRetrieved(List<WeatherOfTheDay> weather) {
                            // A null list is treated as a key problem and triggers a new config
                            // download. That download calls back into getWeatherData, and
                            // MAX_KEY_DONWLOAD_ATTEMPT limits the chain to five retries.
                            if(weather!=null){
                                mIntertitialCount = mIntertitialCount+2;

                                Log.d("getWtrData:onWtrRetr",weather.toString());
                                for (WeatherOfTheDay wd : weather){
                                    Log.d("onWtrRetr","count: "+wd.getSize()+" |day: "+wd.getmDay().toString());
                                }
                                // The model must be stored before the fragment swap and the
                                // display call, because both read the static list.
                                mWeatherModel = weather;

                                displayNewWeatherInfo();
                                displayCurrentNewWeatherInfo(mDay,mhour);
                                output.setDisplayedChild(SHOW_CURRENT_WEATHER);

                                mKeyDownloadAttempt = 0;
                            }else{//problem with key
                                Log.d("getWtrData:onWtrRetr","error retrieving weather downloading keys again");

                                Toast toast = Toast.makeText(MainActivity.this, getString(R.string.error_1), Toast.LENGTH_SHORT);
                                toast.show();

                               if(mKeyDownloadAttempt < MAX_KEY_DONWLOAD_ATTEMPT){
                                   mConfig.downloadConfig(mConfigListener);
                                   mKeyDownloadAttempt++;
                               }
                            }

					}

				});

   }

	/**
	 * Toggles mLogShown, so successive calls alternate between the progress child and the weather
	 * child; the towns argument is not read.
	 */
	private void displayTownListRecycleview(String[] towns){
        Log.d(TAG, "displayTownListRecycleview " );
        mLogShown = !mLogShown;

        if (mLogShown) {
            output.setDisplayedChild(SHOW_PROGESS_DIALOG);
        } else {
            output.setDisplayedChild(SHOW_CURRENT_WEATHER);
        }
	}


    public static void setDay(int day) {
        mDay = day;
    }

    public static void setHour(int hour) {
        mhour = hour;
    }

    /**
     * Fills every display view from one hourly entry. day must be a valid index into the model,
     * and hour a valid index into that day's list. Date text is built as day plus hour, for
     * example "Monday, 14:00". The counter rises even when the model is null, but showIntertitial
     * is called only after a successful fill.
     */
    public static void displayCurrentNewWeatherInfo(int day, int hour) {

        mIntertitialCount++;
        if(mWeatherModel!=null &&  mWeatherModel.get(day)!=null && mWeatherModel.get(day).getmDay()!=null && mWeatherModel.get(day).getmDay().get(hour)!=null)
{
    	 Weather w = mWeatherModel.get(day).getmDay().get(hour)	;
         mTownView.setText(w.getTown());
         mDate.setText(w.getDay()+", "+w.getHour()+":00");
         mDescription.setText(w.getWeatherDescription());

         mTemp.setText(w.getTmp()+" °");

         mRealFeel.setText(mRealFeelString+": "+w.getFeelslike()+"°");
         mPrecipitation.setText(mPrecipitationString+": "+w.getPrecipitation()+" %");
         mHumidity.setText(mHumidityString+": "+w.getHumidity()+" %");
         mWind.setText(mWindString+": "+w.getWind()+" "+mWindUnit);
         // The icon resource is chosen from the entry's image string through
         // IconConverterUprovider.
         mWeatherIcon.setImageResource(IconConverterUprovider.getIconFromForcastDesc(w.getImage()));

         showIntertitial();

}


	}

	/**
	 * Puts a new RecyclerViewFragment into the content container on every successful fetch; commit
	 * runs the replacement asynchronously.
	 */
	private void displayNewWeatherInfo() {
        android.support.v4.app.FragmentManager fragmentManager =  getSupportFragmentManager();
        FragmentTransaction transaction =  fragmentManager.beginTransaction();

        RecyclerViewFragment fragment = new RecyclerViewFragment();

        transaction.replace( R.id.sample_content_fragment,fragment);

        transaction.commit();

	}

    //RATE APP

    private void rateMyApp() {
        try{
            Intent rateIntent = rateIntentForUrl("market://details");
            startActivity(rateIntent);
        }catch (ActivityNotFoundException e){
            Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details");
            startActivity(rateIntent);
        }

    }
    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        int flags =  Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags|= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            flags|= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }
        intent.addFlags(flags);
        return intent;
    }


/////////////////   INTERFACE METHOD IMPLEMENTATION //////////////////////////////////

    @Override
    public void onDayselected(int position) {


    }

    @Override
    public void onHourselected(int day, int hour) {


    }

    @Override
    public void onNewSearch(String newSearchQuesry) {

    }

    /**
     * Looks up the animator again, then sets the progress child and at once the weather child, so
     * the weather child ends up shown. newTown is not used.
     */
    @Override
   public void onTownSelected(String newTown) {
        ViewAnimator output = findViewById(R.id.sample_output);

        output.setDisplayedChild(SHOW_PROGESS_DIALOG);

        output.setDisplayedChild(SHOW_CURRENT_WEATHER)	;
	}

}
