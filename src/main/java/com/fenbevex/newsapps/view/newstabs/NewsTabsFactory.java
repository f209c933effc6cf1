/*
 * Builds the main screen's tab presenters and looks up each tab's title and icon. presenters walks
 * the configured tabs in order, maps each known name to its presenter, and gives fresh objects on
 * every call. The settings tab wraps the one settings presenter passed in here, so every settings
 * page built shares it. Titles come from the same configured list, and icons come from drawable
 * resources named after the tab.
 */
package com.fenbevex.newsapps.view.newstabs;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.fenbevex.newsapps.data.repository.weather.LocationRepository;
import com.fenbevex.newsapps.data.repository.weather.WeatherFeedRepository;
import com.fenbevex.newsapps.data.service.AddressUpdateService;
import com.fenbevex.newsapps.data.service.AnalyticsService;
import com.fenbevex.newsapps.model.configuration.Configuration;
import com.fenbevex.newsapps.view.newsfragment.presenters.ScoreboardPresenter;
import com.fenbevex.newsapps.view.newsfragment.presenters.SearchPresenter;
import com.fenbevex.newsapps.view.newsfragment.presenters.SectionsPresenter;
import com.fenbevex.newsapps.view.newsfragment.presenters.SegmentedTopStoriesPresenter;
import com.fenbevex.newsapps.view.newsfragment.presenters.SettingsPresenter;
import com.fenbevex.newsapps.view.newsfragment.presenters.TabletWeatherPresenter;
import com.fenbevex.newsapps.view.newsfragment.presenters.WeatherPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's tabs as the configuration lists them: a presenter, a title and an icon each.
 */
public class NewsTabsFactory {

    private final Context context;
    private final Configuration configuration;
    private final AnalyticsService analyticsService;
    private final WeatherFeedRepository weatherFeedRepository;
    private final LocationRepository locationRepository;
    private final com.fenbevex.newsapps.view.settings.SettingsPresenter settingsPresenter;

    public NewsTabsFactory(Context context, Configuration configuration, AnalyticsService analyticsService,
                           WeatherFeedRepository weatherFeedRepository, LocationRepository locationRepository,
                           com.fenbevex.newsapps.view.settings.SettingsPresenter settingsPresenter) {
        this.context = context;
        this.configuration = configuration;
        this.analyticsService = analyticsService;
        this.weatherFeedRepository = weatherFeedRepository;
        this.locationRepository = locationRepository;
        this.settingsPresenter = settingsPresenter;
    }

    /**
     * One presenter per configured tab, in order; tabs of an unknown name are left out. The split
     * weather page needs a map, so only a tablet with Play services gets it.
     */
    public List<PresenterAdapter.Presenter> presenters(boolean hasPlayServices, boolean isTablet) {
        List<PresenterAdapter.Presenter> presenters = new ArrayList<>();
        for (Tab tab : configuration.getTabs()) {
            switch (tab.getName()) {
                // The "media" tab becomes the top stories tab, which also gets the configuration's
                // media address as its video feed.
                case "media":
                    presenters.add(new SegmentedTopStoriesPresenter(tab, configuration.getUrls().getMedia(),
                            analyticsService));
                    break;
                case "sections":
                    presenters.add(new SectionsPresenter(tab, analyticsService));
                    break;
                case "weather":
                    // Each weather tab gets its own AddressUpdateService, built on the factory's
                    // context.
                    AddressUpdateService addresses = new AddressUpdateService(context);
                    // For example, a tablet without Play services gets the plain weather page, and
                    // so does a phone that has them.
                    presenters.add(isTablet && hasPlayServices
                            ? new TabletWeatherPresenter(context, weatherFeedRepository, addresses, locationRepository,
                            analyticsService, configuration)
                            : new WeatherPresenter(context, weatherFeedRepository, addresses, locationRepository,
                            analyticsService, configuration));
                    break;
                case "search":
                    presenters.add(new SearchPresenter(tab, analyticsService));
                    break;
                case "scoreboard":
                    presenters.add(new ScoreboardPresenter(tab, analyticsService));
                    break;
                case "settings":
                    // Settings takes no Tab; hasPlayServices is passed through so it can be set on
                    // the shared presenter at attach.
                    presenters.add(new SettingsPresenter(settingsPresenter, hasPlayServices));
                    break;
            }
        }
        // A configuration with no known tab names gives an empty list, and a name listed twice
        // gives two presenters.
        return presenters;
    }

    /**
     * The configured title of the named tab.
     */
    public String titleForTabname(Context context, String name) {
        // The first configured tab with an equal name wins. When nothing matches, the result is
        // null, so callers must handle a missing title.
        for (Tab tab : configuration.getTabs()) {
            if (tab.getName().equals(name)) {
                return tab.getTitle();
            }
        }
        return null;
    }

    /**
     * The tab's icon, ic_tab_&lt;name&gt;.
     */
    public Drawable drawableForTabName(Context context, String name) {
        // For the "weather" tab the lookup is ic_tab_weather. getIdentifier returns 0 when no such
        // drawable exists in the app's package, and ContextCompat.getDrawable then fails with
        // Resources.NotFoundException.
        int id = context.getResources().getIdentifier("ic_tab_" + name, "drawable", context.getPackageName());
        return ContextCompat.getDrawable(context, id);
    }
}
