/*
 * Caches the child views of a local forecast story card so an adapter can fill them without
 * repeated lookups. The constructor resolves all of them once from the item layout, and the base
 * class supplies the card and its content root.
 */
package com.fenbevex.newsapps.view.newstabs.weather.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevex.newsapps.R;

public class LocalForecastStoryViewHolder extends WeatherCardViewHolder {
    public TextView articleSourceTextView;
    public TextView articleTitleTextView;
    public TextView articleAbstractTextView;
    public ImageView stationLogoImageView;
    public TextView articleSubtitleTextView;
    public View imageAndPlayButton;
    public View playIconView;
    public View playButtonView;
    public ImageView videoThumbImageView;
    public ImageView shareImageView;

    public LocalForecastStoryViewHolder(View itemView) {
        super(itemView);
        articleAbstractTextView = itemView.findViewById(R.id.txt_local_forecast_abstract);
        imageAndPlayButton = itemView.findViewById(R.id.single_image);
        // The play button, thumbnail and play icon are looked up inside the single_image
        // container, so that container must exist in the layout or these lookups throw.
        playButtonView = imageAndPlayButton.findViewById(R.id.play_button);
        videoThumbImageView = imageAndPlayButton.findViewById(R.id.image_view);
        playIconView = imageAndPlayButton.findViewById(R.id.video_play_icon_view);
        articleSourceTextView = itemView.findViewById(R.id.txt_article_source);
        articleTitleTextView = itemView.findViewById(R.id.txt_local_forecast_title);
        articleSubtitleTextView = itemView.findViewById(R.id.txt_local_forecast_subtitle);
        shareImageView = itemView.findViewById(R.id.local_article_share);
        stationLogoImageView = itemView.findViewById(R.id.img_station_logo);
    }

}
