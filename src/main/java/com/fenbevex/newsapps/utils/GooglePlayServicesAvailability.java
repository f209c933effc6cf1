/*
 * Reports whether Google Play services are installed and usable on the device, true only for a
 * SUCCESS result.
 */
package com.fenbevex.newsapps.utils;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public final class GooglePlayServicesAvailability {

    private GooglePlayServicesAvailability() {
    }

    public static boolean hasPlayServices(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }
}
