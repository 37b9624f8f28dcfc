/*
 * Shows the forecast as two horizontal lists, one of days and one of hours for the chosen day,
 * backed by the weather model held statically on MainActivity. onCreate builds the selection
 * listener, and onCreateView inflates the layout, wires both RecyclerViews and hands that listener
 * to the adapters. Selecting a day swaps a new hour adapter into the hour list and tells
 * MainActivity which day and hour to display. Selecting an hour only updates that display and the
 * stored day.
 */
package com.quavevio.meteo.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavevio.meteo.MainActivity;
import com.quavevio.meteo.R;
import com.quavevio.meteo.data.WeatherOfTheDay;

import java.util.List;

public class RecyclerViewFragment extends Fragment {
	protected CustomAdapter mAdapterDay;
	protected CustomAdapter2 mAdapterHour;
	protected RecyclerView mRecyclerViewDay;
	protected RecyclerView mRecyclerViewHour;
	protected RecyclerView.LayoutManager mLayoutManagerDay;
	protected RecyclerView.LayoutManager mLayoutManagerHour;

	/**
	 * Static, so it outlives a single fragment; when MainActivity has no data at view creation it
	 * keeps whatever list an earlier instance stored, or null if none has.
	 */
	private static List<WeatherOfTheDay> mWeatherModel;

	/**
	 * Left null when MainActivity has no data, in which case the hour adapter is built with no
	 * day.
	 */
	private WeatherOfTheDay mDay;

	private static final String KEY_LAYOUT_MANAGER = "layoutManager";
	private static final int FIRST_DAY = 0;
	private static final int TOTAL_DAY = 5;
	private static final String TAG = "RecyclerViewFragment";


	public RecyclerViewFragment() {

	}

	public interface OnRecyclerViewFragmentListener {
		void onTownSelected(String city);

		void onNewSearch(String city);

		void onDayselected(int day);

		void onHourselected(int day, int hour);
	}

	OnRecyclerViewFragmentListener mOnRecyclerViewFragmentListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built here so it exists before onCreateView creates the adapters that receive it; its
		// day callback uses mRecyclerViewHour, which is only set once onCreateView has run.
		mOnRecyclerViewFragmentListener = new OnRecyclerViewFragmentListener() {
			@Override
			public void onDayselected(int day) {
				if (MainActivity.getmWeatherModel() != null && MainActivity.getmWeatherModel().size() > 0) {
					// get(day) needs day to lie within the model's size; the size check only rules
					// out a null or empty list.
					mAdapterHour = new CustomAdapter2(MainActivity.getmWeatherModel().get(day));
					mRecyclerViewHour.setAdapter(mAdapterHour);
					// The first day starts at hour 0 and later days at hour 12, e.g. picking day 2
					// shows hour 12 of day 2.
					if (day == FIRST_DAY) {
						MainActivity.displayCurrentNewWeatherInfo(day, 0);
					} else {
						MainActivity.displayCurrentNewWeatherInfo(day, 12);
					}
					MainActivity.setDay(day);
                }
			}

			@Override
			public void onHourselected(int day, int hour) {
				Log.d(TAG, "onHourselected day:" + day + " hour:" + hour);
				if (MainActivity.getmWeatherModel() != null && MainActivity.getmWeatherModel().size() > 0) {
					MainActivity.displayCurrentNewWeatherInfo(day, hour);
					MainActivity.setDay(day);
				}
			}

			@Override
			public void onTownSelected(String city) {

			}

			@Override
			public void onNewSearch(String city) {

			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.recycler_view_frag, container, false);
		rootView.setTag(TAG);
		mRecyclerViewDay = rootView.findViewById(R.id.recyclerViewday);
		mRecyclerViewHour = rootView.findViewById(R.id.recyclerViewhour);
		mLayoutManagerDay = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
		mLayoutManagerHour = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

		// The day list and the first day are taken only when the model is non-empty; otherwise the
		// fields keep their earlier values.
		if (MainActivity.getmWeatherModel() != null && MainActivity.getmWeatherModel().size() > 0) {
			mWeatherModel = MainActivity.getmWeatherModel();
			mDay = MainActivity.getmWeatherModel().get(0);
		}

		mAdapterDay = new CustomAdapter(mWeatherModel, mOnRecyclerViewFragmentListener, getContext());
		mAdapterHour = new CustomAdapter2(mDay, mOnRecyclerViewFragmentListener);
		mLayoutManagerDay = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
		mLayoutManagerHour = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

		mRecyclerViewDay.setLayoutManager(mLayoutManagerDay);
		mRecyclerViewHour.setLayoutManager(mLayoutManagerHour);

		mRecyclerViewDay.setAdapter(mAdapterDay);
		mRecyclerViewHour.setAdapter(mAdapterHour);
		return rootView;
	}
}
