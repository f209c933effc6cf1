/*
 * Builds the weather card's summary from the current conditions and the first hourly forecast.
 */
package com.fenbevex.newsapps.view.newstabs.cards;

import android.view.View;

import com.fenbevex.newsapps.model.weather.HourlyForecast;
import com.fenbevex.newsapps.model.weather.WeatherFeed;

/**
 * A news list's weather card with the coming hour.
 */
public class HourlyWeatherViewHolder extends ConditionsCardViewHolder {

    public HourlyWeatherViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected String summary(WeatherFeed feed) {
        // Uses the first hourly entry as the coming hour, so the list must hold at least one
        // entry.
        HourlyForecast hour = feed.getHourlyForecast().get(0);
        // For example, a wx of Cloudy with an hour at 70 gives "Cloudy, 70° at " followed by that
        // hour's time as given.
        return feed.getCurrentConditions().getWx() + ", " + hour.getTemp() + "\u00b0 at " + hour.getTime();
    }
}
