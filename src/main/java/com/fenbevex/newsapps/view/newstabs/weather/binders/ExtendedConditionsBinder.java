/*
 * Fills the three detail lines of the extended conditions card from the feed's current conditions;
 * the position is not used.
 */
package com.fenbevex.newsapps.view.newstabs.weather.binders;

import com.fenbevex.newsapps.model.weather.CurrentConditions;
import com.fenbevex.newsapps.model.weather.WeatherFeed;
import com.fenbevex.newsapps.view.base.MappedBinderAdapter;
import com.fenbevex.newsapps.view.newstabs.weather.cards.ExtendedCurrentConditionViewHolder;

/**
 * Binds the current condition details.
 */
public class ExtendedConditionsBinder extends MappedBinderAdapter.GenericBinder<ExtendedCurrentConditionViewHolder, WeatherFeed> {

    @Override
    protected void bindForFeedAtPosition(ExtendedCurrentConditionViewHolder holder, WeatherFeed feed, int position) {
        CurrentConditions conditions = feed.getCurrentConditions();
        // Only feels-like gets a degree sign, while humidity and wind are shown as returned. For
        // example, a feels-like of 71 reads "Feels like 71°".
        holder.feelsLikeTextView.setText("Feels like " + conditions.getFeelsLike() + "\u00b0");
        holder.humidityTextView.setText("Humidity " + conditions.getHumidity());
        holder.windTextView.setText("Wind " + conditions.getWind());
    }
}
