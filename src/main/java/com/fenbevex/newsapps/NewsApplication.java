/*
 * Start-up sequence: load the configuration, build the dependency graph from it, then start
 * UAirship.
 */
package com.fenbevex.newsapps;

import android.app.Application;

import com.fenbevex.newsapps.dagger.DiComponent;
import com.fenbevex.newsapps.model.UAReady;
import com.urbanairship.UAirship;

public class NewsApplication extends Application {

    private DiComponent diComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must precede the DiComponent, whose constructor reads this configuration.
        NewsAppConfiguration.load(this);
        diComponent = new DiComponent(this);
        UAirship.takeOff(this, new UAReady(this));
    }

    public DiComponent getDiComponent() {
        return diComponent;
    }
}
