// Stand-in for the Urban Airship SDK (not served here): an in-memory Airship whose analytics,
// location and push managers keep the settings the app makes.
package com.urbanairship;

import android.app.Application;

import com.urbanairship.analytics.Analytics;
import com.urbanairship.location.UALocationManager;
import com.urbanairship.push.PushManager;

public class UAirship {

    private static UAirship shared;

    private Application application;

    private final Analytics analytics = new Analytics();
    private final UALocationManager locationManager = new UALocationManager();
    private final PushManager pushManager = new PushManager();

    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    /**
     * Creates the Airship once for the application and calls back when it is ready.
     */
    public static synchronized void takeOff(Application application, OnReadyCallback callback) {
        if (shared == null || shared.application != application) {
            shared = new UAirship();
            shared.application = application;
            callback.onAirshipReady(shared);
        }
    }

    public static UAirship shared() {
        return shared;
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    public UALocationManager getLocationManager() {
        return locationManager;
    }

    public PushManager getPushManager() {
        return pushManager;
    }
}
