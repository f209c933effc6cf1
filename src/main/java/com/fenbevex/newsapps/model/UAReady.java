package com.fenbevex.newsapps.model;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.fenbevex.newsapps.utils.Utils;
import com.urbanairship.UAirship;
import com.urbanairship.analytics.Analytics;
import com.urbanairship.location.UALocationManager;
import com.urbanairship.push.PushManager;
import com.urbanairship.push.TagGroupsEditor;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * Runs Airship setup once Airship is ready, but only in the app's main process.
 */
public class UAReady implements UAirship.OnReadyCallback {

    private static final String LOGTAG = UAReady.class.getSimpleName();

    private final Context context;

    private final String packageNameWithoutProcess;

    public UAReady(Context context) {
        this.context = context;
        this.packageNameWithoutProcess = context.getPackageName();
    }

    @Override
    public void onAirshipReady(UAirship airship) {

        // Only set up Airship in the process named after the package.
        final String processName = getCurrentProcessName();
        Log.d(LOGTAG, processName);
        // Secondary processes have names that differ from the package name, so they skip setup. A
        // process that is not found returns an empty name, which never equals the package name, so
        // it skips setup too.
        if (processName != null && processName.equalsIgnoreCase(packageNameWithoutProcess)) {
            airshipReady(airship);
        }

    }

    /**
     * Loop through all running processes and find the name that matches our current PID.
     *
     * @return String containing the current process name, or an empty string if none matches.
     */
    private String getCurrentProcessName() {

        final int pid = android.os.Process.myPid();
        final ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> processInfoList =
                activityManager.getRunningAppProcesses();

        // getRunningAppProcesses may return null, so an empty list is used in its place and the
        // method still returns a value.
        final List<ActivityManager.RunningAppProcessInfo> safeProcessInfo =
                processInfoList == null ? Collections.<ActivityManager.RunningAppProcessInfo>emptyList() : processInfoList;

        for (ActivityManager.RunningAppProcessInfo process : safeProcessInfo) {
            if (process != null && process.pid == pid) {
                return process.processName;
            }
        }

        return "";

    }

    /**
     * Turns on analytics and location updates, including in the background, on every main-process
     * start. Then it resets tags and sets a default quiet time when needed.
     */
    private final void airshipReady(UAirship airship) {

        Log.d(LOGTAG, "Airship ready");

        Analytics analytics = airship.getAnalytics();

        analytics.setEnabled(true);

        final UALocationManager locationManager = airship.getLocationManager();

        // Enable location updates.
        locationManager.setLocationUpdatesEnabled(true);

        // Allow location updates in the background.
        locationManager.setBackgroundLocationAllowed(true);

        PushManager pushManager = airship.getPushManager();

        // Clear the tags if the user has not seen the push settings yet.
        final boolean hasSeenPush = Utils.hasSeenPushSettings(context);
        Log.d(LOGTAG, "Has seen push: " + hasSeenPush);

        // Clearing requires a push manager and that the push settings have not been seen yet.
        // After the user has seen them, their tags are kept.
        final boolean shouldClear = !hasSeenPush && pushManager != null;

        Log.d(LOGTAG, "Should clear: " + shouldClear);

        if (shouldClear) {

            if (pushManager != null) {

                // Clear all custom tags
                pushManager.setTags(new HashSet<String>());
                Log.d(LOGTAG, "Cleared tags");
                // Get Ua Tags
                pushManager.getTags();
                // Clear the closings tag group
                TagGroupsEditor editor = pushManager.editTagGroups();

                // The "closings" tag group is emptied separately because setTags above only
                // replaces the custom tags.
                editor.setTags("closings", new HashSet<String>());
                editor.apply();

            }

        }


        // Set the default quiet time if none is set.
        if (pushManager != null && pushManager.getQuietTimeInterval() == null) {

            final Date[] quietTimes = Utils.getDefaultQuietTime();
            pushManager.setQuietTimeInterval(quietTimes[0], quietTimes[1]);

        }

    }

}
