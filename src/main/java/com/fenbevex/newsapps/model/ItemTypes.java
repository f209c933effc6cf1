/*
 * Holds the string identifiers for feed item types and a lazily built list of the types that
 * isValidItemType accepts. The first call to validTypes fills a static list once, and every later
 * call returns that same list instance.
 */
package com.fenbevex.newsapps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that holds String item types values
 */
public final class ItemTypes {

    public static final String STORY = "story";
    public static final String VIDEO = "video";
    /**
     * PHOTO is not added in validTypes, so isValidItemType rejects "photo".
     */
    public static final String PHOTO = "photo";
    public static final String INTERNAL_LINK = "internal-link";
    public static final String EXTERNAL_LINK = "external-link";
    public static final String LINK = "link";
    public static final String FEED = "feed";
    public static final String GROUPED_FEED = "grouped-feed";
    public static final String APP_LINK = "app-link";
    public static final String LIVE_VIDEO = "live-video";
    public static final String ITEM_GROUP = "item-group";
    public static final String TWITTER = "tweet";
    public static final String BOOKMARKS = "bookmarks";
    public static final String ADVERTISEMENT = "advertisement";
    public static final String RADAR = "wx_radar";
    public static final String NEWS_DAILY_WEATHER = "wx_daily_forecast";
    public static final String NEWS_HOURLY_WEATHER = "wx_hourly_forecast";
    public static final String CLOSINGS = "closings";
    public static final String RATINGS =  "ratings";
    public static final String LOAD_MORE = "load-more";
    public static final String IN_APP_PURCHASE = "in-app-purchase";

    /**
     * Stays null until validTypes is first called, then holds the whitelist for the rest of the
     * process.
     */
    private static List<String> validItemTypes;

    public static final boolean isValidItemType(final String itemType) {
        // The match is exact and case-sensitive. A null itemType gives false, because the list
        // holds no nulls.
        return validTypes().contains(itemType);
    }

    public static final List<String> validTypes() {

        // The list is built only when the field is null, so later calls skip the adds and return
        // the list built on the first call.
        if (validItemTypes == null) {
            validItemTypes = new ArrayList<>();
            validItemTypes.add(STORY);
            validItemTypes.add(VIDEO);
            validItemTypes.add(TWITTER);
            validItemTypes.add(INTERNAL_LINK);
            validItemTypes.add(EXTERNAL_LINK);
            validItemTypes.add(LIVE_VIDEO);
            validItemTypes.add(APP_LINK);
            validItemTypes.add(LINK);
            validItemTypes.add(FEED);
            validItemTypes.add(ITEM_GROUP);
            validItemTypes.add(GROUPED_FEED);
            validItemTypes.add(BOOKMARKS);
            validItemTypes.add(ADVERTISEMENT);
            validItemTypes.add(RADAR);
            validItemTypes.add(NEWS_DAILY_WEATHER);
            validItemTypes.add(NEWS_HOURLY_WEATHER);
            validItemTypes.add(CLOSINGS);
            validItemTypes.add(RATINGS);
            validItemTypes.add(LOAD_MORE);
            validItemTypes.add(IN_APP_PURCHASE);
        }
        // Callers get the shared list itself, so any change they make to it affects later
        // isValidItemType results.
        return validItemTypes;
    }
}
