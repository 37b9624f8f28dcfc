/*
 * Shows one card per forecast day in a RecyclerView, with the day label, min and max temperature
 * and an icon, and highlights the selected card. The data list, the latest adapter, the listener
 * and the selected position are static. Constructing a new adapter therefore replaces them for
 * every existing view holder. A click stores the position, rebinds all cards through the latest
 * adapter and then reports the day index to the listener.
 */
package com.quavevio.meteo.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavevio.meteo.R;
import com.quavevio.meteo.data.Weather;
import com.quavevio.meteo.data.WeatherOfTheDay;

import java.util.ArrayList;
import java.util.List;

/**
 * Provide day cards to the RecyclerView.
 */


public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {

    private static final String TAG = "DayAdapter";

    /**
     * Static and replaced by each constructor; holds the days built by parseWeather.
     */
    private static List<WeatherOfTheDay> mWeatherModel = new ArrayList<>();

    private Context mContext;

    /**
     * Provide a reference to the type of views that you are using
     * (custom viewholder)
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView textViewDay;
        private final TextView textViewTpMin;
        private final TextView textViewTpMax;
        private final LinearLayout linearLayout;
        private ImageView imageView;

        public ViewHolder(View v) {
            super(v);
            // Define click listener for the ViewHolder's View.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("DayAdapter", "Element " + getAdapterPosition() + " clicked.");
                    // The whole list is rebound so the previously highlighted card loses its
                    // highlight. A click while that rebind is pending has no position (-1).
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    positionActual = getAdapterPosition();
                    mAdpater.notifyDataSetChanged();
                    mOnRecyclerViewFragmentListener.onDayselected(positionActual);
                }
            });
            textViewDay = v.findViewById(R.id.textViewDay);
            textViewTpMin = v.findViewById(R.id.textViewTpMin);
            textViewTpMax = v.findViewById(R.id.textViewTpMax);
            linearLayout = v.findViewById(R.id.daylayout);
            imageView = v.findViewById(R.id.imageView);
        }

        public TextView getTextViewDay() {
            return textViewDay;
        }

        public TextView getTextViewTpMin() {
            return textViewTpMin;
        }

        public TextView getTextViewTpMax() {
            return textViewTpMax;
        }

        public LinearLayout getLinearLayout() {
            return linearLayout;
        }

        public ImageView getImageView() {
            return imageView;
        }
    }

    private static CustomAdapter mAdpater;
    private static RecyclerViewFragment.OnRecyclerViewFragmentListener mOnRecyclerViewFragmentListener;
    /**
     * Selected card index; it starts at 0 and is kept across adapter instances.
     */
    private static int positionActual = 0;

    public CustomAdapter(List<WeatherOfTheDay> dataSet, RecyclerViewFragment.OnRecyclerViewFragmentListener onRecyclerViewFragmentListener, Context context) {
        mContext = context;
        mWeatherModel = dataSet;
        // Click listeners refresh through this reference, so the most recently created adapter is
        // the one rebound.
        mAdpater = this;
        mOnRecyclerViewFragmentListener = onRecyclerViewFragmentListener;
    }


    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view, which defines the UI of the list item
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.day_card, viewGroup, false);
        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        Log.d("DayAdapter", "Element " + position + " set.");
        // Every field comes from the day's first hour, since parseWeather stores the same min and
        // max in every hour of a day.
        if (mWeatherModel != null && mWeatherModel.get(position) != null && mWeatherModel.get(position).getmDay() != null && mWeatherModel.get(position).getmDay().get(0) !=null) {
            viewHolder.getTextViewDay().setText(mWeatherModel.get(position).getmDay().get(0).getDay());
            viewHolder.getTextViewTpMax().setText(mWeatherModel.get(position).getmDay().get(0).getTmpmax() + " °");
            viewHolder.getTextViewTpMin().setText(mWeatherModel.get(position).getmDay().get(0).getTmpmin() + " °");
            // The first day can start mid-day with fewer than 13 hours, so it uses entry 0. Later
            // days begin right after an hour 23, and entry 12 is their thirteenth hour, e.g. hour
            // 12 when the day starts at 0.
            if (position == 0 ) {

                viewHolder.getImageView().setImageResource(IconConverterUprovider.getIconFromForcastDesc(mWeatherModel.get(position).getmDay().get(0).getImage()));

            } else {
                viewHolder.getImageView().setImageResource(IconConverterUprovider.getIconFromForcastDesc(mWeatherModel.get(position).getmDay().get(12).getImage()));
            }
        }
        // NO_POSITION falls back to the first card. The gray background marks the selection, and
        // the other cards get the bordered drawable.
        if (positionActual == position || (positionActual == RecyclerView.NO_POSITION && position == 0)) {
            viewHolder.getLinearLayout().setBackgroundColor(mContext.getResources().getColor(R.color.color_gray));
        } else {
            viewHolder.getLinearLayout().setBackground(mContext.getResources().getDrawable(R.drawable.border_list_view));
        }
    }
    @Override
    public int getItemCount() {
        // Without data, 5 cards are shown, and binding gives them only the highlight or border.
        return mWeatherModel == null ? 5 :  mWeatherModel.size();
    }
}
