/*
 * Holds the daily forecast card's row container, found once when the holder is created.
 */
package com.fenbevex.newsapps.view.newstabs.weather.cards;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.newsapps.R;

/**
 * The daily forecast, one row a day.
 */
public class DailyWeatherCardViewHolder extends RecyclerView.ViewHolder {

    /**
     * Container that DailyForecastBinder empties and refills with one inflated row per day.
     */
    public LinearLayout dailyRows;

    public DailyWeatherCardViewHolder(View itemView) {
        super(itemView);
        dailyRows = itemView.findViewById(R.id.daily_rows);
    }
}
