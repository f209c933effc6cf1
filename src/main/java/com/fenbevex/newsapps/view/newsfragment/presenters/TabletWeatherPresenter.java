/*
 * Gives the weather tab a page for tablets that shows the weather beside its map. Everything else,
 * including the tab's name, what happens on view and the permission callbacks, is inherited from
 * the plain weather tab.
 */
package com.fenbevex.newsapps.view.newsfragment.presenters;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.fenbevex.newsapps.data.repository.weather.LocationRepository;
import com.fenbevex.newsapps.data.repository.weather.WeatherFeedRepository;
import com.fenbevex.newsapps.data.service.AddressUpdateService;
import com.fenbevex.newsapps.data.service.AnalyticsService;
import com.fenbevex.newsapps.model.configuration.Configuration;
import com.fenbevex.newsapps.view.newstabs.weather.MapWeatherSplitFragment;

/**
 * The weather tab on a tablet: the weather beside its map.
 */
public class TabletWeatherPresenter extends WeatherPresenter {

    public TabletWeatherPresenter(Context context, WeatherFeedRepository weatherFeedRepository,
                                  AddressUpdateService addressUpdateService, LocationRepository locationRepository,
                                  AnalyticsService analyticsService, Configuration configuration) {
        super(context, weatherFeedRepository, addressUpdateService, locationRepository, analyticsService,
                configuration);
    }

    /**
     * The factory chooses this class only when the device is a tablet with Play services. The page
     * takes the same configuration the phone page would.
     */
    @Override
    public Fragment createFragment() {
        return MapWeatherSplitFragment.fragmentWithConfiguration(configuration);
    }
}
