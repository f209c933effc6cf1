/*
 * Binds the top weather card: location name, today's high and low, the condition text, the current
 * temperature with a warm or cool background, the current-location toggle button and a spinner.
 * The owner sets location, refreshing, icon visibility and the click listener before binding; each
 * bind reads them along with the current-location flag from NewsLocationRepository.get(). Binding
 * returns without touching the views when the feed has no results, current conditions are missing,
 * either forecast list is empty, or no location is set.
 */
package com.fenbevex.newsapps.view.newstabs.weather.binders;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.data.repository.weather.NewsLocationRepository;
import com.fenbevex.newsapps.model.weather.CurrentConditions;
import com.fenbevex.newsapps.model.weather.DailyForecast;
import com.fenbevex.newsapps.model.weather.HourlyForecast;
import com.fenbevex.newsapps.model.weather.WeatherFeed;
import com.fenbevex.newsapps.model.weather.WeatherLocation;
import com.fenbevex.newsapps.view.base.MappedBinderAdapter;
import com.fenbevex.newsapps.view.newstabs.weather.cards.CurrentConditionsViewHolder;

import java.util.List;

public class CurrentConditionsBinder extends MappedBinderAdapter.GenericBinder<CurrentConditionsViewHolder, WeatherFeed> {
    /**
     * The labels name the action a tap will take: ON_TEXT appears while current location is in
     * use.
     */
    public static final String OFF_TEXT = "Turn on current location";
    public static final String ON_TEXT = "Turn off current location";

    /**
     * Only temperatures strictly above this pick the warm background; 76 itself stays cool.
     */
    private final int COOL_TEMP = 76;
    private boolean showLocationIcon = true;
    private WeatherLocation location;
    private boolean refreshing = false;
    private View.OnClickListener locationIconOnClick;
    /**
     * One listener is attached on every bind and forwards to whatever locationIconOnClick holds at
     * click time, so replacing or clearing the target needs no rebind; with none set, clicks do
     * nothing.
     */
    private final View.OnClickListener innerIconOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (locationIconOnClick != null) {
                locationIconOnClick.onClick(v);
            }
        }
    };

    private void updateLocationButtonText(Context context, CurrentConditionsViewHolder viewHolder) {
        // The label follows the repository's stored mode at bind time, not any field of this
        // binder.
        String locationText = NewsLocationRepository.get().usingCurrentLocation() ? ON_TEXT : OFF_TEXT;
        viewHolder.currentLocationButton.setTextColor(Color.WHITE);
        viewHolder.currentLocationButton.setText(locationText);
    }

    public WeatherLocation getLocation() {
        return this.location;
    }

    public void setShowLocationIcon(boolean showLocationIcon) {
        this.showLocationIcon = showLocationIcon;
    }

    public void setLocationIconOnClick(View.OnClickListener locationIconOnClick) {
        this.locationIconOnClick = locationIconOnClick;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void setLocation(WeatherLocation location) {
        this.location = location;
    }

    @Override
    protected void bindForFeedAtPosition(CurrentConditionsViewHolder viewHolder, WeatherFeed feed, int position) {
        if (feed.getResults() == null) {
            return;
        }

        CurrentConditions conditions = feed.getCurrentConditions();
        List<HourlyForecast> hourly = feed.getHourlyForecast();
        List<DailyForecast> daily = feed.getDailyForecast();
        HourlyForecast currentHourly = null;
        DailyForecast todayDaily = null;
        // Only the first entry of each forecast list is read.
        if (hourly.size() > 0) {
            currentHourly = hourly.get(0);
        }
        if (daily.size() > 0) {
            todayDaily = daily.get(0);
        }

        if (conditions == null || currentHourly == null || todayDaily == null || location == null) {
            return;
        }


        String displayName = location.getDisplayName();
        viewHolder.cityStateTextView.setText("in " + displayName);
        viewHolder.lowTempTextView.setText(todayDaily.getLow());
        viewHolder.highTempTextView.setText(todayDaily.getHigh());
        viewHolder.textConditionsTextView.setText(conditions.getWx());

        String tempString = conditions.getTemp();
        // The raw string is shown with a degree sign appended; the parse below only picks the
        // background.
        viewHolder.currentTempTextView.setText(tempString + "\u00b0");
        int tempInt = 0;
        // Empty or non-numeric temperatures fall back to 0 and get the cool background; for
        // example "80" gives warm, while "76" or "n/a" give cool.
        if (!TextUtils.isEmpty(tempString)) {
            try {
                tempInt = Integer.parseInt(tempString);
            } catch (NumberFormatException e) {
                // swallow temp format issue
                tempInt = 0;
            }
        }
        int resourceId = tempInt > COOL_TEMP ? R.drawable.warm : R.drawable.cool;
        viewHolder.backgroundImage.setImageResource(resourceId);


        // GONE removes the button from the layout rather than leaving a blank space.
        int visibility = this.showLocationIcon ? View.VISIBLE: View.GONE;
        viewHolder.currentLocationButton.setVisibility(visibility);

        boolean usingCurrentLocation = NewsLocationRepository.get().usingCurrentLocation();
        updateLocationButtonText(viewHolder.itemView.getContext(), viewHolder);

        // the spinner shows while a refresh waits for the current location to be resolved
        boolean showSpinner = false;
        if (refreshing && usingCurrentLocation && !location.isCurrent()) {
            showSpinner = true;
        }

        // INVISIBLE rather than GONE keeps the spinner's space, so the card does not shift when it
        // appears.
        visibility = showSpinner ? View.VISIBLE : View.INVISIBLE;
        viewHolder.spinner.clearAnimation();
        viewHolder.spinner.setVisibility(visibility);

        // Set on each bind because the same holder can be bound again.
        viewHolder.currentLocationButton.setOnClickListener(innerIconOnClick);
    }
}
