/*
 * Finds the day label and the hourly list once, and gives the list a horizontal layout.
 */
package com.fenbevex.newsapps.view.newstabs.weather.cards;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.newsapps.R;

/**
 * The hourly forecast strip under the day it shows.
 */
public class HourlyWeatherCardViewHolder extends RecyclerView.ViewHolder {

    public TextView dayLabel;
    public RecyclerView hourlyRecycler;

    public HourlyWeatherCardViewHolder(View itemView) {
        super(itemView);
        dayLabel = itemView.findViewById(R.id.day_label_txt);
        hourlyRecycler = itemView.findViewById(R.id.hourly_recycler);
        // Set once here, horizontal and not reversed, so each bind only has to swap the adapter.
        hourlyRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }
}
