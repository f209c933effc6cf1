/*
 * Base holder for weather cards: when the row is a CardView, view points to its first child;
 * otherwise it points to the row itself and cardView stays null.
 */
package com.fenbevex.newsapps.view.newstabs.weather.cards;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public class WeatherCardViewHolder extends RecyclerView.ViewHolder {
    public View view;
    public CardView cardView;

    public WeatherCardViewHolder(View itemView) {
        super(itemView);
        if (itemView instanceof CardView) {
            cardView = (CardView) itemView;
            view = cardView.getChildAt(0);
        } else {
            view = itemView;
        }
    }
}
