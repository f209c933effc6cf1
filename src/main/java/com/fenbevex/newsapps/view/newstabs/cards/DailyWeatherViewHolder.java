/*
 * Builds the weather card's summary from the current conditions and the first daily forecast.
 */
package com.fenbevex.newsapps.view.newstabs.cards;

import android.view.View;

import com.fenbevex.newsapps.model.weather.DailyForecast;
import com.fenbevex.newsapps.model.weather.WeatherFeed;

/**
 * A news list's weather card with today's high and low.
 */
public class DailyWeatherViewHolder extends ConditionsCardViewHolder {

    public DailyWeatherViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected String summary(WeatherFeed feed) {
        // Uses the first daily entry as today, so the list must hold at least one entry.
        DailyForecast today = feed.getDailyForecast().get(0);
        // For example, a wx of Sunny with a high of 80 and a low of 60 gives "Sunny, high 80°, low
        // 60°".
        return feed.getCurrentConditions().getWx() + ", high " + today.getHigh() + "\u00b0, low " + today.getLow() + "\u00b0";
    }
}
