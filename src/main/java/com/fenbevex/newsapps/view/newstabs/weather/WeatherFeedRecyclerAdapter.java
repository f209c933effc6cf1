/*
 * Turns a weather feed into an ordered list of card types for a RecyclerView. weatherTypes builds
 * that list from the feed and display flags, and setTypes stores it. getItemViewType then returns
 * the stored type for each position, and onCreateViewHolder inflates the matching card for that
 * type. One map view is created in the constructor and given to every radar card. The owner must
 * forward lifecycle calls to it through the region methods, from onCreate to onDestroy. onDestroy
 * also destroys the most recently created ad view.
 */
package com.fenbevex.newsapps.view.newstabs.weather;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.model.weather.Provider;
import com.fenbevex.newsapps.model.weather.WeatherFeed;
import com.fenbevex.newsapps.view.base.MappedBinderAdapter;
import com.fenbevex.newsapps.view.newstabs.cards.AdCardViewHolder;
import com.fenbevex.newsapps.view.newstabs.cards.CompactCardViewHolder;
import com.fenbevex.newsapps.view.newstabs.cards.EmphasizedCardViewHolder;
import com.fenbevex.newsapps.view.newstabs.weather.cards.CurrentConditionsViewHolder;
import com.fenbevex.newsapps.view.newstabs.weather.cards.DailyWeatherCardViewHolder;
import com.fenbevex.newsapps.view.newstabs.weather.cards.ExtendedCurrentConditionViewHolder;
import com.fenbevex.newsapps.view.newstabs.weather.cards.HourlyWeatherCardViewHolder;
import com.fenbevex.newsapps.view.newstabs.weather.cards.WSIMapViewHolder;
import com.wsi.android.framework.map.WSIMapOptions;
import com.wsi.android.framework.map.WSIMapType;
import com.wsi.android.framework.map.WSIMapView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WeatherFeedRecyclerAdapter extends MappedBinderAdapter<WeatherFeed> {

    /**
     * The numeric ids of the item types. They double as RecyclerView view types, so each must stay
     * distinct.
     */
    public final static int CURRENT_CONDITION_HEADER = 0;
    public static final int RADAR = 1;
    public static final int AD = 2;
    public static final int HOURLY = 3;
    public static final int DAILY = 4;
    public static final int LOCAL_FORECAST = 5;
    public static final int EXTRA_CONDITIONS = 6;
    private static final Integer[] ALL_TYPES = {CURRENT_CONDITION_HEADER, RADAR, AD, HOURLY, DAILY, LOCAL_FORECAST, EXTRA_CONDITIONS};

    public static List<Integer> allTypes()
    {
        // Arrays.asList returns a fixed-size list backed by the array, so adding to or removing
        // from it throws.
        return Arrays.asList(ALL_TYPES);
    }

    private WeatherFeed weatherFeed;
    private String adUnitId;
    private PublisherAdView publisherAdView;
    private boolean isTablet = false;
    private List<Integer> weatherItems = new ArrayList<>();
    /**
     * Kept equal to the size of weatherItems by setTypes, and returned by getItemCount in place of
     * the list size.
     */
    private int itemCount = 0;

    private Context context;
    /**
     * One map instance, handed to every radar view holder.
     */
    private WSIMapView mapView;


    public WeatherFeedRecyclerAdapter(Context context, String adUnitId, boolean isTablet) {
        this.adUnitId = adUnitId;
        this.isTablet = isTablet;
        this.context = context;

        String sdkKey = context.getString(R.string.twc_sdk_type_key);
        WSIMapOptions options = new WSIMapOptions(sdkKey).mapType(WSIMapType.NORMAL);
        // Only the map type is configured here. Member and map ids are applied later, in onCreate.
        mapView = new WSIMapView(context, options);
    }

    public void setTypes(List<Integer> types) {
        // The caller's list is copied, so later changes to it do not affect the adapter. No change
        // notification is sent here.
        this.weatherItems.clear();
        this.weatherItems.addAll(types);
        itemCount = this.weatherItems.size();
    }

    public int indexOfType(Integer weatherType) {
        // Returns the first position holding the type, or -1 when that type is not shown.
        return this.weatherItems.indexOf(weatherType);
    }

    public void setWeatherFeed(WeatherFeed weatherFeed) {
        this.weatherFeed = weatherFeed;
        // Clear the item types when there is no feed
        if (weatherFeed == null) {
            setTypes(new ArrayList<Integer>(0));
        }
    }

    @Override
    public WeatherFeed getModel() {
        return weatherFeed;
    }

    // region Recycler Adapter
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;

        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // A type outside the listed cases leaves the holder null.
        switch (itemType) {
            case RADAR:
                //WSIMapView
                view = layoutInflater.inflate(R.layout.wsi_map_card, parent, false);
                viewHolder = new WSIMapViewHolder(view, mapView);
                break;
            case AD:
                // Appends "weather" to the configured ad unit id to form the id used for this ad.
                String adUnitId = this.adUnitId + "weather";

                Context context = parent.getContext();

                // The field is replaced each time an ad holder is created, so onDestroy reaches
                // only the latest ad view.
                publisherAdView = new PublisherAdView(context);

                publisherAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
                publisherAdView.setAdUnitId(adUnitId);
                publisherAdView.setId(R.id.ad_view);
                view = layoutInflater.inflate(R.layout.ad_container_layout, parent, false);

                viewHolder = new AdCardViewHolder(view, publisherAdView);
                break;

            case CURRENT_CONDITION_HEADER:
                view = layoutInflater.inflate(R.layout.current_conditions_weather_header_v3, parent, false);

                viewHolder = new CurrentConditionsViewHolder(view);
                break;

            case HOURLY:
                view = layoutInflater.inflate(R.layout.hourly_weather_card, parent, false);
                viewHolder = new HourlyWeatherCardViewHolder(view);
                break;

	        case DAILY:
                view = layoutInflater.inflate(R.layout.daily_weather_card, parent, false);
                viewHolder = new DailyWeatherCardViewHolder(view);
                break;

            case LOCAL_FORECAST:
                // Tablets get the emphasized card layout for the local forecast, and other devices
                // get the compact one.
                if (isTablet) {
                    view = layoutInflater.inflate(R.layout.emphasized_card_layout, parent, false);
                    viewHolder = new EmphasizedCardViewHolder(view);
                } else {
                    view = layoutInflater.inflate(R.layout.compact_card_layout, parent, false);
                    viewHolder = new CompactCardViewHolder(view);
                }
                break;

            case EXTRA_CONDITIONS:
                view = layoutInflater.inflate(R.layout.current_weather_details_expanded, parent, false);

                viewHolder = new ExtendedCurrentConditionViewHolder(view);
                break;
        }
        return viewHolder;
    }

// region Radar Map
    public void onCreate(Bundle savedInstanceState){
        String memberId = context.getString(R.string.twc_member_id);
        String mapId = context.getString(R.string.twc_map_id);
        try {
            // Ids are set before onCreate. If Play Services is unavailable, the error is printed
            // and the map is not created.
            mapView.setMemberIdAndMapId(memberId, mapId);
            mapView.onCreate(savedInstanceState);
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }
    public void onStart(){
        mapView.onStart();
    }
    public void onResume(){
        mapView.onResume();
    }
    public void onPause(){
        mapView.onPause();
    }
    public void onStop(){
        mapView.onStop();
    }
    public void onDestroy(){
        mapView.onDestroy();
        // The ad is null if no ad card was ever created.
        if(publisherAdView != null){
            publisherAdView.destroy();
        }
    }
    public void onLowMemory(){
        mapView.onLowMemory();
    }
// endregion Radar Map

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Only ad holders are cleaned up when recycled. Radar holders keep the shared map view
        // untouched.
        if(! (holder instanceof WSIMapViewHolder) && holder instanceof AdCardViewHolder){
            AdCardViewHolder adHolder = (AdCardViewHolder) holder;
            adHolder.cleanup();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The position indexes the stored type list, so it must be below itemCount.
        return weatherItems.get(position);
    }


    @Override
    public int getItemCount() {
        return itemCount;
    }
// endregion

    /**
     * Updates the types of data to be displayed in the recycler view
     *
     * @param weatherFeed      the weather feed data
     * @param showAd           true to show an ad
     * @param alwaysShowRadar  true to show the radar
     * @param hideNonRegional  true to hide the radar
     * @return  a list of the types of view holders
     */
    public static List<Integer> weatherTypes(WeatherFeed weatherFeed, boolean showAd,
                                             boolean alwaysShowRadar, boolean hideNonRegional) {
        // Always show the current conditions header
        List<Integer> items = new ArrayList<>();
        // For example, a feed with a story, with the ad shown, radar forced on and non-regional
        // not hidden, yields 0,5,3,2,4,1,6. A feed without a story, with no ad and radar off,
        // yields 0,3,4,6.
        items.add(CURRENT_CONDITION_HEADER);

        // weatherFeed must not be null, since it is read here without a check.
        if(weatherFeed.getWeatherStory() != null){
            items.add(LOCAL_FORECAST);
        }

        items.add(HOURLY);

        if (showAd) {
            items.add(AD);
        }

        items.add(DAILY);

        // Radar is added only when it is forced on and non-regional items are not hidden, so
        // hideNonRegional overrides alwaysShowRadar.
        if(!hideNonRegional && alwaysShowRadar) {
            items.add(RADAR);
        }

        items.add(EXTRA_CONDITIONS);

        return items;
    }

    @SuppressWarnings("unused")
    private static final boolean hasProvider(WeatherFeed weatherFeed, String ID) {
        Provider provider = weatherFeed.getProvider();
        // True only when a provider with details exists, its call letters match ID ignoring case,
        // and its local forecast reports no error.
        return provider != null && provider.getDetails() != null && provider.getDetails().getCallLetters().equalsIgnoreCase(ID) && !provider.getLocalProviderForecast().didError();
    }
}
