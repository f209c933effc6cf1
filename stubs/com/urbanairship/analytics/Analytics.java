// Stand-in for Urban Airship's Analytics: keeps the enabled flag.
package com.urbanairship.analytics;

public class Analytics {

    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
