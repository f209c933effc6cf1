/*
 * Static helpers: the device class and display metrics read from resources, an email syntax check,
 * one-time flags kept in the app's private shared preferences, and the default quiet-time window.
 */
package com.fenbevex.newsapps.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.Patterns;

import java.util.Calendar;
import java.util.Date;

public final class Utils {

    /**
     * Both flags live in this one preferences file, and the two keys below are the only ones this
     * class reads or writes.
     */
    private static final String PREFS = "newsapps";
    private static final String SEEN_PUSH_SETTINGS = "seen_push_settings";
    private static final String SEEN_ONBOARDING = "seen_onboarding";

    private Utils() {
    }

    /**
     * Uses resources only, so it works before an activity's onCreate.
     */
    public static boolean isTablet(Context context) {
        // The tablet threshold is a smallest width of 600dp, so the answer does not change with
        // rotation.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static boolean isValidEmail(String email) {
        // Null is not valid; otherwise the whole string must match the platform email pattern.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean hasSeenPushSettings(Context context) {
        return preferences(context).getBoolean(SEEN_PUSH_SETTINGS, false);
    }

    public static void setSeenPushSettings(Context context) {
        // Flags only ever move to true here, and nothing in this class resets them. apply writes
        // to disk asynchronously.
        preferences(context).edit().putBoolean(SEEN_PUSH_SETTINGS, true).apply();
    }

    public static boolean hasSeenOnboarding(Context context) {
        return preferences(context).getBoolean(SEEN_ONBOARDING, false);
    }

    public static void setSeenOnboarding(Context context) {
        preferences(context).edit().putBoolean(SEEN_ONBOARDING, true).apply();
    }

    /**
     * The default quiet time: from 22:00 today to 07:00.
     */
    public static Date[] getDefaultQuietTime() {
        // Both dates are on today's date, so the 07:00 end comes before the 22:00 start.
        return new Date[]{today(22), today(7)};
    }

    private static Date today(int hourOfDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
