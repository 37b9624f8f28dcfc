/*
 * Shows the hours of one forecast day as cards with hour and temperature, highlighting the
 * selected hour. The day, the selected position, the listener and the latest adapter are static,
 * shared by every instance and view holder. A click stores the position and rebinds through the
 * latest adapter. When a listener and a day exist, it also reports the day id and hour position.
 * Building an adapter with a day clears the selection.
 */
package com.quavevio.meteo.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavevio.meteo.MainActivity;
import com.quavevio.meteo.R;
import com.quavevio.meteo.data.Weather;
import com.quavevio.meteo.data.WeatherOfTheDay;

import java.util.List;

/**
 * Provide hour cards to the RecyclerView.
 */

public class CustomAdapter2 extends RecyclerView.Adapter<CustomAdapter2.ViewHolder> {

    private Context mContext;
    private static final String TAG = "HourAdapter";

    /**
     * Hours of the day; on the first day this includes the earlier-hour copy that parseWeather
     * prepends, so position 0 there is that copy.
     */
    private List<Weather> mDataSet;

    /**
     * Provide a reference to the type of views that you are using
     * (custom viewholder)
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView textViewHour;
        private final TextView textViewTemp;
        private LinearLayout linearLayout;

        public LinearLayout getLinearLayout() {
            return linearLayout;
        }

        public ViewHolder(View v) {
            super(v);
            // Define click listener for the ViewHolder's View.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("HourAdapter", "Element " + getAdapterPosition() + " Listener" + mOnRecyclerViewFragmentListener + "mWeatherOfTheDay" + mWeatherOfTheDay);
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    positionActual = getAdapterPosition();
                    mAdpater.notifyDataSetChanged();

                    // With no listener, e.g. when only the one-argument constructor has ever run,
                    // a click still moves the highlight but reports nothing.
                    if (mOnRecyclerViewFragmentListener != null && mWeatherOfTheDay != null) {
                        mOnRecyclerViewFragmentListener.onHourselected(mWeatherOfTheDay.getmDayId(), positionActual);
                        Log.d("HourAdapter", "Listener day:" + mWeatherOfTheDay.getmDayId() + " hour:" + positionActual);
                    }
                }
            });
            textViewHour = v.findViewById(R.id.textViewHour);
            textViewTemp = v.findViewById(R.id.textViewTp);
            linearLayout = v.findViewById(R.id.linerarlayouthour);
        }

        public TextView getTextViewHour() {
            return textViewHour;
        }

        public TextView getTextViewTemp() {
            return textViewTemp;
        }
    }

    private static CustomAdapter2 mAdpater;
    private static RecyclerViewFragment.OnRecyclerViewFragmentListener mOnRecyclerViewFragmentListener;
    private static WeatherOfTheDay mWeatherOfTheDay;
    /**
     * Starts at 12 and lasts only until an adapter is built with a day, which sets NO_POSITION so
     * that no card is highlighted.
     */
    private static int positionActual = 12;


    public CustomAdapter2(WeatherOfTheDay dataSet, RecyclerViewFragment.OnRecyclerViewFragmentListener onRecyclerViewFragmentListener) {
        if (dataSet != null) {
            mWeatherOfTheDay = dataSet;
            mDataSet = dataSet.getmDay();
            // A new day starts unselected; with null data the previous selection and day remain.
            positionActual = RecyclerView.NO_POSITION;
        }
        mContext = MainActivity.getmContext();
        mOnRecyclerViewFragmentListener = onRecyclerViewFragmentListener;
        mAdpater = this;
    }

    /**
     * Leaves in place the static listener from any earlier two-argument construction.
     */
    public CustomAdapter2(WeatherOfTheDay dataSet) {
        if (dataSet != null) {
            mWeatherOfTheDay = dataSet;
            mDataSet = dataSet.getmDay();
            positionActual = RecyclerView.NO_POSITION;
        }
        mAdpater = this;
        mContext = MainActivity.getmContext();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view, which defines the UI of the list item
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.hour_card, viewGroup, false);

        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        if (mDataSet != null) {
            // e.g. hour "7" and tmp "18" show "7h" and "18 °"; tmp is already Celsius for days
            // closed by parseWeather.
            viewHolder.getTextViewHour().setText(mDataSet.get(position).getHour() + "h");
            viewHolder.getTextViewTemp().setText(mDataSet.get(position).getTmp() + " °");
        }
        // The selected card gets dark text on gray; the others get gray text on the bordered
        // drawable.
        if (positionActual == position) {
            viewHolder.getTextViewTemp().setTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
            viewHolder.getTextViewHour().setTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
            viewHolder.getLinearLayout().setBackgroundColor(mContext.getResources().getColor(R.color.color_gray));
        } else {
            viewHolder.getTextViewTemp().setTextColor(Color.GRAY);
            viewHolder.getTextViewHour().setTextColor(Color.GRAY);
            viewHolder.getLinearLayout().setBackgroundColor(mContext.getResources().getColor(R.color.color_white));
            viewHolder.getLinearLayout().setBackground(mContext.getResources().getDrawable(R.drawable.border_list_view));
        }
    }

    @Override
    public int getItemCount() {
        // 5 placeholder cards when no day was given, bound only with highlight colours.
        return mDataSet == null ? 5 : mDataSet.size();
    }

}
