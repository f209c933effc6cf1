/*
 * Fills the holder's map container field from the row view and clears it on unbind. The required
 * lookup throws if the container id is missing, and a second unbind throws because target is
 * already null.
 */
package com.fenbevex.newsapps.view.newstabs.weather.cards;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbevex.newsapps.R;

public class WSIMapViewHolder_ViewBinding implements Unbinder {
  private WSIMapViewHolder target;

  public WSIMapViewHolder_ViewBinding(WSIMapViewHolder target, View source) {
    this.target = target;

    target.mapContainer = Utils.findRequiredViewAsType(source, R.id.map_container, "field 'mapContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    WSIMapViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapContainer = null;
  }
}
