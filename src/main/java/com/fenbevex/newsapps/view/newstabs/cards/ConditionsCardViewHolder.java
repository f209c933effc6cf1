/*
 * Fills a weather card's place, temperature and summary texts. Each subclass supplies only the
 * summary line, built from the feed.
 */
package com.fenbevex.newsapps.view.newstabs.cards;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.model.weather.WeatherFeed;
import com.fenbevex.newsapps.model.weather.WeatherLocation;

/**
 * A news list's weather card: the place, the temperature and a summary of the forecast.
 */
abstract class ConditionsCardViewHolder extends RecyclerView.ViewHolder {

    protected final TextView locationText;
    protected final TextView temperatureText;
    protected final TextView summaryText;

    ConditionsCardViewHolder(View itemView) {
        super(itemView);
        locationText = itemView.findViewById(R.id.conditions_location_txt);
        temperatureText = itemView.findViewById(R.id.conditions_temp_txt);
        summaryText = itemView.findViewById(R.id.conditions_summary_txt);
    }

    /**
     * Without a feed only the place shows.
     */
    public void bind(WeatherLocation location, WeatherFeed feed) {
        // A null location shows an empty place, not the text left from the card's previous
        // binding.
        locationText.setText(location != null ? location.getDisplayName() : "");
        // The temperature and summary are cleared rather than left as they were, so a recycled
        // card never shows another feed's values.
        if (feed == null || feed.getResults() == null) {
            temperatureText.setText("");
            summaryText.setText("");
            return;
        }
        // Appends a degree sign to the current temperature, so a temp of 72 shows as 72°.
        temperatureText.setText(feed.getCurrentConditions().getTemp() + "\u00b0");
        summaryText.setText(summary(feed));
    }

    /**
     * Called only after the feed and its results have been checked to be non-null.
     */
    protected abstract String summary(WeatherFeed feed);
}
