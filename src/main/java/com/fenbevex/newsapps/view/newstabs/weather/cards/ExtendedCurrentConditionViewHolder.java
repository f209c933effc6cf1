/*
 * Caches the three text views of the current condition details card when it is created, so
 * ExtendedConditionsBinder can set the feels-like, humidity and wind text.
 */
package com.fenbevex.newsapps.view.newstabs.weather.cards;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.newsapps.R;

/**
 * The current condition details.
 */
public class ExtendedCurrentConditionViewHolder extends RecyclerView.ViewHolder {

    public TextView feelsLikeTextView;
    public TextView humidityTextView;
    public TextView windTextView;

    public ExtendedCurrentConditionViewHolder(View itemView) {
        super(itemView);
        feelsLikeTextView = itemView.findViewById(R.id.feels_like_txt);
        humidityTextView = itemView.findViewById(R.id.humidity_txt);
        windTextView = itemView.findViewById(R.id.wind_txt);
    }
}
