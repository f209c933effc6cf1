/*
 * Builds the rows of the push settings screen and writes changes back to Airship. pushItems
 * fetches topic segments from the urldetail url, merges them on an io thread with Airship's
 * enabled flag, tags and quiet time and with the saved organizations, and delivers the list on the
 * main thread. Organization subscriptions live in SharedPreferences, and the full id set is copied
 * into the closings tag group on each change.
 */
package com.fenbevex.newsapps.repository.push;

import android.content.SharedPreferences;

import com.fenbevex.newsapps.data.repository.closings.OrganizationsRepository;
import com.fenbevex.newsapps.model.closings.Organization;
import com.fenbevex.newsapps.model.configuration.Urls;
import com.fenbevex.newsapps.model.push.OrganizationPushItem;
import com.fenbevex.newsapps.model.push.PushItem;
import com.fenbevex.newsapps.model.push.PushNotificationsEnabledItem;
import com.fenbevex.newsapps.model.push.PushTagItem;
import com.fenbevex.newsapps.model.push.PushTitleItem;
import com.fenbevex.newsapps.model.push.QuietTimeIntervalItem;
import com.fenbevex.newsapps.model.push.QuietTimeToggleItem;
import com.fenbevex.newsapps.service.push.PushSegmentsService;
import com.fenbevex.newsapps.utils.Utils;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The push settings: topics (Airship tags), followed organizations (the "closings" tag group),
 * push on/off and quiet time, all kept by Airship's push manager.
 */
public class PushSettingsRepository {

    /**
     * Preferences key for the set of subscribed organization ids; this set, not Airship, decides
     * each organization row's switch.
     */
    private static final String SUBSCRIBED_ORGANIZATIONS = "subscribed_organizations";
    /**
     * Airship tag group that receives the subscribed organization ids.
     */
    private static final String CLOSINGS_GROUP = "closings";

    private final PushSegmentsService service;
    private final SharedPreferences sharedPreferences;
    private final OrganizationsRepository organizationsRepository;
    private final Urls urls;

    public PushSettingsRepository(PushSegmentsService service, SharedPreferences sharedPreferences,
                                  OrganizationsRepository organizationsRepository, Urls urls) {
        this.service = service;
        this.sharedPreferences = sharedPreferences;
        this.organizationsRepository = organizationsRepository;
        this.urls = urls;
    }

    /**
     * The rows of the push settings screen, in order.
     */
    public Single<List<PushItem>> pushItems() {
        return service.segments(urls.getUrldetail())
                .map(new Function<List<PushTagItem>, List<PushItem>>() {
                    @Override
                    public List<PushItem> apply(List<PushTagItem> segments) throws Exception {
                        // Runs on the io scheduler set below, so the Airship and repository reads
                        // happen off the main thread.
                        PushManager push = pushManager();
                        boolean enabled = push.getUserNotificationsEnabled();
                        Set<String> tags = push.getTags();
                        List<PushItem> items = new ArrayList<>();
                        // Row order: Notifications title, master switch, Topics title, one row per
                        // segment, then an optional Closings section, the quiet time switch and,
                        // only when it is on, its interval.
                        items.add(new PushTitleItem("Notifications"));
                        items.add(new PushNotificationsEnabledItem("Push Notifications", enabled));
                        items.add(new PushTitleItem("Topics"));
                        for (PushTagItem segment : segments) {
                            // Subscribed when the device's tags contain the segment's tag, and
                            // carrying the master switch's state; e.g. with push off and tag
                            // "sports" set, the row is subscribed but not enabled.
                            items.add(new PushTagItem(segment.getDisplayName(), segment.getTag(),
                                    tags.contains(segment.getTag()), enabled));
                        }
                        Set<Organization> organizations = organizationsRepository.savedOrganizations();
                        // With no saved organizations the Closings title is left out as well.
                        if (!organizations.isEmpty()) {
                            items.add(new PushTitleItem("Closings"));
                            Set<String> subscribed = subscribedOrganizations();
                            for (Organization organization : organizations) {
                                items.add(new OrganizationPushItem(organization, subscribed.contains(organization.getId())));
                            }
                        }
                        items.add(new QuietTimeToggleItem("Quiet Time", push.isQuietTimeEnabled()));
                        if (push.isQuietTimeEnabled()) {
                            Date[] interval = quietTimeInterval();
                            items.add(new QuietTimeIntervalItem(interval[0], interval[1]));
                        }
                        return items;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void setPushEnabled(boolean enabled) {
        pushManager().setUserNotificationsEnabled(enabled);
    }

    public void setTagSubscribed(String tag, boolean subscribed) {
        PushManager push = pushManager();
        // Adding a tag already present or removing an absent one leaves the set as it was; the
        // whole set is then handed back with setTags.
        Set<String> tags = push.getTags();
        if (subscribed) {
            tags.add(tag);
        } else {
            tags.remove(tag);
        }
        push.setTags(tags);
    }

    public void setOrganizationSubscribed(Organization organization, boolean subscribed) {
        Set<String> ids = subscribedOrganizations();
        if (subscribed) {
            ids.add(organization.getId());
        } else {
            ids.remove(organization.getId());
        }
        // The local set is saved first, then the closings tag group is replaced by exactly these
        // ids; unsubscribing the last organization sends an empty set.
        sharedPreferences.edit().putStringSet(SUBSCRIBED_ORGANIZATIONS, ids).apply();
        pushManager().editTagGroups().setTags(CLOSINGS_GROUP, ids).apply();
    }

    public void setQuietTimeEnabled(boolean enabled) {
        pushManager().setQuietTimeEnabled(enabled);
    }

    /**
     * Sets the quiet time's start hour from a label like "9 PM".
     */
    public void setQuietTimeStart(String hourLabel) {
        // The new start is paired with the current end, read from Airship or from the default;
        // e.g. "9 PM" gives today at 21:00.
        pushManager().setQuietTimeInterval(todayAt(hourLabel), quietTimeInterval()[1]);
    }

    /**
     * Sets the quiet time's end hour from a label like "7 AM".
     */
    public void setQuietTimeEnd(String hourLabel) {
        pushManager().setQuietTimeInterval(quietTimeInterval()[0], todayAt(hourLabel));
    }

    private Date[] quietTimeInterval() {
        // Index 0 is the start and 1 the end; null when Airship has no interval, and then
        // Utils.getDefaultQuietTime fills in.
        Date[] interval = pushManager().getQuietTimeInterval();
        return interval != null ? interval : Utils.getDefaultQuietTime();
    }

    private Set<String> subscribedOrganizations() {
        // A returned preferences set must not be modified, so callers get a fresh HashSet; an
        // absent key gives an empty one.
        return new HashSet<>(sharedPreferences.getStringSet(SUBSCRIBED_ORGANIZATIONS, new HashSet<String>()));
    }

    /**
     * Parses the label with pattern "h a" in the US locale, so "9 PM" gives hour of day 21 and "12
     * AM" gives 0; only that hour is kept, and an unparseable label throws
     * IllegalArgumentException.
     */
    private static Date todayAt(String hourLabel) {
        Calendar hour = Calendar.getInstance();
        try {
            hour.setTime(new SimpleDateFormat("h a", Locale.US).parse(hourLabel));
        } catch (ParseException e) {
            throw new IllegalArgumentException(hourLabel, e);
        }
        Calendar today = Calendar.getInstance();
        // Minutes, seconds and milliseconds are zeroed, so quiet time always falls on a whole hour
        // of the current date.
        today.set(Calendar.HOUR_OF_DAY, hour.get(Calendar.HOUR_OF_DAY));
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today.getTime();
    }

    private static PushManager pushManager() {
        return UAirship.shared().getPushManager();
    }
}
