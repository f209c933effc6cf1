/*
 * Fills a card's time label from the item's publish time or later update time, both given in
 * seconds since the epoch. Under 60 minutes it shows "N minutes ago". From 60 minutes on it shows
 * the clock time if the moment falls after the start of today, and the date and time otherwise.
 * Items at most 30 minutes old get the recent colour. The decorate call stores the date and minute
 * count in fields that getMinutesAgoText then reads, so the two run in that order on one shared
 * instance.
 */
package com.fenbevex.newsapps.view.newstabs.cards.decorators;

import android.widget.TextView;

import com.fenbevex.newsapps.model.news.NewsItem;
import com.fenbevex.newsapps.view.newstabs.cards.BaseStoryCardViewHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MinutesAgoDecorator extends NewsItemCardDecorator<BaseStoryCardViewHolder> {

    private static final int SECONDS_TO_MILLIS = 1000;
    private static final Date TODAY;

    static {
        // Start of today is computed once, when the class loads, by zeroing the hour and minute.
        // The seconds and milliseconds of that moment are kept.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        TODAY = c.getTime();
    }


    public static int minutesFromTimestamp(long timeStamp) {
        // The input is in seconds. For example, a stamp 5400 seconds old becomes 5400000 ms, which
        // gives 90 minutes.
        long timeAgo = System.currentTimeMillis() - asMillis(timeStamp);
        return (int) (timeAgo / 1000 / 60);
    }

    public static long asMillis(long secondsFromEpoch) {
        return secondsFromEpoch * SECONDS_TO_MILLIS;
    }

    private static SimpleDateFormat PAST_MIDNIGHT = new SimpleDateFormat("hh:mm aa");
    private static SimpleDateFormat BEFORE_TODAY = new SimpleDateFormat("MMM d, yyyy hh:mm aa");
    private Date date = new Date();

    private long timeStamp;

    private int defaultColor;
    private int recentTimeColor;
    private int minutesAgo;

    public MinutesAgoDecorator(int defaultColor, int recentTimeColor) {
        super();
        this.defaultColor = defaultColor;
        this.recentTimeColor = recentTimeColor;
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public void setRecentTimeColor(int recentTimeColor) {
        this.recentTimeColor = recentTimeColor;
    }

    private String getMinutesAgoText() {
        boolean isToday = date.after(TODAY);
        String text = stringForMinutesAgo(minutesAgo);
        if (minutesAgo >= 60) {
            if (isToday) {
                text = PAST_MIDNIGHT.format(date);
            } else {
                text = BEFORE_TODAY.format(date);
            }
        }
        return text;
    }

    private String stringForMinutesAgo(int minutes) {
        // Any count of 1 or less reads as "1 minute ago". That includes 0, and a negative count
        // from a future stamp.
        if (minutes > 1) {
            return String.format("%d minutes ago", minutes);
        } else {
            return "1 minute ago";
        }
    }

    @Override
    protected void decorateHolderForNewsItemAtPosition(BaseStoryCardViewHolder holder,
                                                       NewsItem newsItem, int position) {
        TextView minutesAgoTextView = holder.minutesAgoTextView;
        if (minutesAgoTextView != null && newsItem != null) {
            long newsTimeStamp = newsItem.getPublishDate();
            Long updateDate = newsItem.getUpdateDate();
            // The later of the two times wins, so an updated story shows its update time.
            if (updateDate != null && updateDate > newsTimeStamp) {
                newsTimeStamp = updateDate;
            }
            timeStamp = newsTimeStamp;
            // A non-positive timestamp clears the text, so a recycled view shows no other item's time.
            if (timeStamp > 0) {
                date.setTime(asMillis(timeStamp));
                minutesAgo = minutesFromTimestamp(timeStamp);
                // For example, an item 30 minutes old takes the recent colour, and one 31 minutes
                // old takes the default colour.
                int color = minutesAgo <= 30 ? recentTimeColor : defaultColor;
                minutesAgoTextView.setTextColor(color);
                minutesAgoTextView.setText(getMinutesAgoText());
            } else {
                minutesAgoTextView.setText("");
            }
        }
    }
}
