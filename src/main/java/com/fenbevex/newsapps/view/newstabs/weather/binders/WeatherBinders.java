/*
 * Builds the map from view-holder class to binder that a MappedBinderAdapter uses for the weather
 * list, and routes taps from those binders to one Callback. Binders are created once in the
 * constructor; setDisplayLocation, setRefreshing and setShouldShowAd push state into them for
 * their next bind. Events go through getCallback, which substitutes a do-nothing SimpleCallback
 * while none is set. destroy detaches listeners, drops the forecast and map binders and empties
 * the map.
 */
package com.fenbevex.newsapps.view.newstabs.weather.binders;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.fenbevex.newsapps.model.weather.WeatherLocation;
import com.fenbevex.newsapps.view.base.MappedBinderAdapter;
import com.fenbevex.newsapps.view.newstabs.binders.AdCardBinder;
import com.fenbevex.newsapps.view.newstabs.cards.AdCardViewHolder;
import com.fenbevex.newsapps.view.newstabs.cards.CompactCardViewHolder;
import com.fenbevex.newsapps.view.newstabs.cards.EmphasizedCardViewHolder;
import com.fenbevex.newsapps.view.newstabs.weather.cards.CurrentConditionsViewHolder;
import com.fenbevex.newsapps.view.newstabs.weather.cards.DailyWeatherCardViewHolder;
import com.fenbevex.newsapps.view.newstabs.weather.cards.ExtendedCurrentConditionViewHolder;
import com.fenbevex.newsapps.view.newstabs.weather.cards.HourlyWeatherCardViewHolder;
import com.fenbevex.newsapps.view.newstabs.weather.cards.WSIMapViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * returns the appropriate binders needed for the weather page.
 */
public class WeatherBinders {

    /**
     * Receives every tap the weather cards report; implementations may run on whichever thread
     * delivers the view or map event.
     */
    public interface Callback {

        void locationIconOnClick(View view);

        void cardAtPositionClicked(View view, int position);

        void mediaAtPositionClicked(View view, int position);

        void shareAtPositionClicked(View view, int position);

        void mapClicked(LatLng latLng);

        void mapCardClicked(View view);
    }

    /**
     * Adapts the forecast binder's card, media and share click interfaces and plain view clicks
     * into Callback calls; the callback is looked up at each event, so setCallback can change the
     * target at any time.
     */
    private class EventListener implements LocalForecastStoryBinder.CardOnClick,
            LocalForecastStoryBinder.MediaOnClick, LocalForecastStoryBinder.ShareOnClick,
            View.OnClickListener {

        @Override
        public void cardForItemAtPositionClicked(View card, int position) {
            getCallback().cardAtPositionClicked(card, position);
        }

        @Override
        public void mediaAtPositionClicked(View media, int position) {
            getCallback().mediaAtPositionClicked(media, position);
        }

        @Override
        public void shareForItemAtPositionClicked(View share, int position) {
            getCallback().shareAtPositionClicked(share, position);
        }

        @Override
        public void onClick(View view) {
            // Only Button views are treated as the location icon; clicks from any other view type
            // are ignored.
            if (view instanceof Button) {
                getCallback().locationIconOnClick(view);
            }
        }
    }

    /**
     * An inner class, so instances need an enclosing WeatherBinders; subclasses can override only
     * the events they care about.
     */
    public class SimpleCallback implements Callback {

        @Override
        public void locationIconOnClick(View locationIcon) {
            // empty
        }

        @Override
        public void cardAtPositionClicked(View card, int position) {
            // empty
        }

        @Override
        public void mediaAtPositionClicked(View media, int position) {
            // empty
        }

        @Override
        public void shareAtPositionClicked(View share, int position) {
            // empty
        }

        @Override
        public void mapClicked(LatLng latLng) {

        }

        @Override
        public void mapCardClicked(View forecastCard) {

        }
    }

    /**
     * Fallback returned by getCallback while no callback is set, so listeners never call into
     * null.
     */
    private final Callback EMPTY = new SimpleCallback();

    /**
     * One binder per holder class; putting the same class again would replace the earlier binder.
     */
    private Map<Class<? extends RecyclerView.ViewHolder>, MappedBinderAdapter.Binder<?>> binderMap;
    private Callback callback;
    private CurrentConditionsBinder currentConditionsBinder;
    private LocalForecastStoryBinder localForecastBinder;
    private AdCardBinder adCardBinder;
    private EventListener eventListener;
    private WSIMapBinder mapBinder;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * mapBinder and eventListener must exist before fillBinderMap, which wires both into the
     * binders.
     */
    public WeatherBinders() {
        binderMap = new HashMap<>();
        mapBinder = new WSIMapBinder();
        eventListener = new EventListener();
        fillBinderMap();
    }

    protected Callback getCallback() {
        if (this.callback == null) {
            return EMPTY;
        }
        return this.callback;
    }

    public Map<Class<? extends RecyclerView.ViewHolder>, MappedBinderAdapter.Binder<?>> getBinderMap() {
        return binderMap;
    }

    /**
     * Relies on fillBinderMap having created the ad binder, which the constructor guarantees.
     */
    public void setShouldShowAd(boolean shouldShow) {
        adCardBinder.setShouldLoad(shouldShow);
    }

    public void setRefreshing(boolean refreshing) {
        currentConditionsBinder.setRefreshing(refreshing);
    }

    /**
     * Both binders read the location at bind time, so the change shows once their cards are bound
     * again.
     */
    public void setDisplayLocation(WeatherLocation location) {
        currentConditionsBinder.setLocation(location);
        mapBinder.setWeatherLocation(location);
    }

    private void fillBinderMap() {
        // add current conditions
        currentConditionsBinder = new CurrentConditionsBinder();
        currentConditionsBinder.setLocationIconOnClick(eventListener);
        binderMap.put(CurrentConditionsViewHolder.class, currentConditionsBinder);

        // add map callback
        mapBinder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCallback().mapCardClicked(v);
            }
        });
        mapBinder.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                getCallback().mapClicked(latLng);
            }
        });
        binderMap.put(WSIMapViewHolder.class, mapBinder);

        // add local forecast
        localForecastBinder = new LocalForecastStoryBinder();
        localForecastBinder.setCardOnClick(eventListener);
        localForecastBinder.setMediaOnClick(eventListener);
        localForecastBinder.setShareOnClick(eventListener);
        binderMap.put(CompactCardViewHolder.class, localForecastBinder);
        // The same binder instance serves compact and emphasized cards, so both share one set of
        // listeners.
        binderMap.put(EmphasizedCardViewHolder.class, localForecastBinder);

        // add ad
        adCardBinder = new AdCardBinder();
        binderMap.put(AdCardViewHolder.class, adCardBinder);

        // These three binders are created without listeners, so their cards report no taps through
        // the callback.
        binderMap.put(ExtendedCurrentConditionViewHolder.class, new ExtendedConditionsBinder());
        binderMap.put(HourlyWeatherCardViewHolder.class, new HourlyForecastBinder());
        binderMap.put(DailyWeatherCardViewHolder.class, new DailyForecastBinder());
    }

    public void destroy() {
        // Listeners are cleared before the binders are dropped so views still holding a binder no
        // longer call back into this object.
        currentConditionsBinder.setLocationIconOnClick(null);
        localForecastBinder.setCardOnClick(null);
        localForecastBinder.setMediaOnClick(null);
        localForecastBinder.setShareOnClick(null);
        localForecastBinder = null;
        mapBinder.setOnWSIMapReady(null);
        mapBinder.setOnClickListener(null);
        mapBinder.setOnMapClickListener(null);
        mapBinder.destroy();
        mapBinder = null;

        binderMap.clear();
    }

}
