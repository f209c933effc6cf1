/*
 * Rebuilds the daily card's rows from scratch on every bind. It clears the container, inflates one
 * row per DailyForecast in the order the feed returns them, and fills in the day plus the high and
 * low with a degree sign appended. The icon is loaded through Glide.
 */
package com.fenbevex.newsapps.view.newstabs.weather.binders;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.model.weather.DailyForecast;
import com.fenbevex.newsapps.model.weather.WeatherFeed;
import com.fenbevex.newsapps.view.base.MappedBinderAdapter;
import com.fenbevex.newsapps.view.newstabs.weather.cards.DailyWeatherCardViewHolder;

/**
 * Binds one row a day: the day, its icon, the high and the low.
 */
public class DailyForecastBinder extends MappedBinderAdapter.GenericBinder<DailyWeatherCardViewHolder, WeatherFeed> {

    @Override
    protected void bindForFeedAtPosition(DailyWeatherCardViewHolder holder, WeatherFeed feed, int position) {
        // Needed because holders are recycled: without clearing, the rows from the previous bind
        // would stay and the list would grow on each rebind.
        holder.dailyRows.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        for (DailyForecast day : feed.getDailyForecast()) {
            // Inflated against the container so its layout params apply, but not attached; addView
            // below attaches it.
            View row = inflater.inflate(R.layout.daily_weather_row, holder.dailyRows, false);
            ((TextView) row.findViewById(R.id.daily_day_txt)).setText(day.getDay());
            ((TextView) row.findViewById(R.id.daily_high_txt)).setText(day.getHigh() + "\u00b0");
            ((TextView) row.findViewById(R.id.daily_low_txt)).setText(day.getLow() + "\u00b0");
            ImageView icon = row.findViewById(R.id.daily_icon);
            // Glide is given the ImageView itself, so the request follows the lifecycle of the
            // screen that view belongs to.
            Glide.with(icon).load(day.getIcon()).into(icon);
            holder.dailyRows.addView(row);
        }
    }
}
