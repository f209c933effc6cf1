/*
 * Static-only helper that returns a MaterialDialog builder with its positive, negative and widget
 * colours already set to station_color; callers add content, then build and show it.
 */
package com.fenbevex.newsapps;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Dialogs in the station's colours.
 */
public final class NewsAppAlertDialog {

    private NewsAppAlertDialog() {
    }

    public static MaterialDialog.Builder themedDialog(Context context) {
        return new MaterialDialog.Builder(context)
                .positiveColorRes(R.color.station_color)
                .negativeColorRes(R.color.station_color)
                .widgetColorRes(R.color.station_color);
    }
}
