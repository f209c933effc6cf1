package com.fenbevex.newsapps.view.settings;

import android.view.View;

import com.fenbevex.newsapps.view.onboarding.PushTagRowViewHolder;

/**
 * A labelled switch row of the settings list.
 */
public class PushNotificationToggleViewHolder extends PushTagRowViewHolder {

    public PushNotificationToggleViewHolder(View itemView) {
        super(itemView);
    }
}
