/*
 * Looks up the current conditions card's views once, when the holder is created. Binders can then
 * write to the public fields without repeated findViewById calls.
 */
package com.fenbevex.newsapps.view.newstabs.weather.cards;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.newsapps.R;

/**
 * The top weather card: the place, the temperatures, the condition and the current location button.
 */
public class CurrentConditionsViewHolder extends RecyclerView.ViewHolder {

    public TextView cityStateTextView;
    public TextView lowTempTextView;
    public TextView highTempTextView;
    public TextView textConditionsTextView;
    public TextView currentTempTextView;
    public ImageView backgroundImage;
    /**
     * Assigned through the generic findViewById, so the view under current_location_button must be
     * a Button or a subclass, or the assignment throws ClassCastException.
     */
    public Button currentLocationButton;
    public View spinner;

    public CurrentConditionsViewHolder(View itemView) {
        super(itemView);
        cityStateTextView = itemView.findViewById(R.id.city_state_txt);
        lowTempTextView = itemView.findViewById(R.id.low_temp_txt);
        highTempTextView = itemView.findViewById(R.id.high_temp_txt);
        textConditionsTextView = itemView.findViewById(R.id.conditions_txt);
        currentTempTextView = itemView.findViewById(R.id.current_temp_txt);
        backgroundImage = itemView.findViewById(R.id.background_image);
        currentLocationButton = itemView.findViewById(R.id.current_location_button);
        spinner = itemView.findViewById(R.id.location_spinner);
    }
}
