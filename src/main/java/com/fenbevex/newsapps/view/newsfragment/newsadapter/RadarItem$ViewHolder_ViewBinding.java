/*
 * Binds a RadarItem.ViewHolder's mapContainer field to the map_container view inside the given
 * source view, and clears it again on unbind.
 */
package com.fenbevex.newsapps.view.newsfragment.newsadapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbevex.newsapps.R;

public final class RadarItem$ViewHolder_ViewBinding implements Unbinder {
    private RadarItem.ViewHolder target;

    public RadarItem$ViewHolder_ViewBinding(RadarItem.ViewHolder target, View source) {
        this.target = target;
        target.mapContainer = Utils.findRequiredViewAsType(
            source,
            R.id.map_container, "field 'mapContainer'", RelativeLayout.class
        );
    }

    @Override
    public void unbind() {
        // After the first unbind the target is null, so a second call throws instead of silently
        // doing nothing.
        RadarItem.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mapContainer = null;
    }
}
