/*
 * Text row whose text is the email taken from the account document passed in, which must not be
 * null.
 */
package com.fenbevex.newsapps.model.settings;

import com.fenbevex.newsapps.model.userhub.UserhubResourcesResponse;

/**
 * The signed-in account's email.
 */
public class EmailRowSettingsItem extends TextViewRowItem {

    public EmailRowSettingsItem(UserhubResourcesResponse appPreferences) {
        super(appPreferences.getEmail());
    }
}
