/*
 * Binds the hourly card by giving its horizontal recycler a new adapter over the feed's hourly
 * forecast, ignoring the position.
 */
package com.fenbevex.newsapps.view.newstabs.weather.binders;

import com.fenbevex.newsapps.model.weather.WeatherFeed;
import com.fenbevex.newsapps.view.base.MappedBinderAdapter;
import com.fenbevex.newsapps.view.newstabs.weather.HourlyWeatherRecyclerAdapter;
import com.fenbevex.newsapps.view.newstabs.weather.cards.HourlyWeatherCardViewHolder;

/**
 * Binds the hourly strip; the label shows the day of the hours in view.
 */
public class HourlyForecastBinder extends MappedBinderAdapter.GenericBinder<HourlyWeatherCardViewHolder, WeatherFeed> {

    @Override
    protected void bindForFeedAtPosition(final HourlyWeatherCardViewHolder holder, WeatherFeed feed, int position) {
        // A new adapter is created on each bind. Its callback writes whatever day text the adapter
        // reports into this holder's label.
        holder.hourlyRecycler.setAdapter(new HourlyWeatherRecyclerAdapter(feed.getHourlyForecast(),
                day -> holder.dayLabel.setText(day)));
    }
}
