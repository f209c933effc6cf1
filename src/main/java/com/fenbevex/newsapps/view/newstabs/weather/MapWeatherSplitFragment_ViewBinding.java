/*
 * Connects the split map fragment to its layout: the constructor looks up the six views by id and
 * stores each in the matching fragment field, and unbind sets those fields back to null. Unbind
 * may run only once per binding.
 */
package com.fenbevex.newsapps.view.newstabs.weather;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenbevex.newsapps.R;
import com.wsi.android.framework.map.WSIMapView;

public class MapWeatherSplitFragment_ViewBinding implements Unbinder {
  private MapWeatherSplitFragment target;

  @UiThread
  public MapWeatherSplitFragment_ViewBinding(MapWeatherSplitFragment target, View source) {
    this.target = target;

    // Each lookup needs the view to exist with the given type. Otherwise the library fails, using
    // the quoted field description in its message.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.weatherRecycler = Utils.findRequiredViewAsType(source, R.id.weather_recycler, "field 'weatherRecycler'", RecyclerView.class);
    target.playPauseButton = Utils.findRequiredViewAsType(source, R.id.play_pause_action_button, "field 'playPauseButton'", FloatingActionButton.class);
    target.expandButton = Utils.findRequiredViewAsType(source, R.id.expand_map_button, "field 'expandButton'", ImageButton.class);
    target.leftText = Utils.findRequiredViewAsType(source, R.id.left_text_view, "field 'leftText'", TextView.class);
    target.wsiMapView = Utils.findRequiredViewAsType(source, R.id.wsi_map, "field 'wsiMapView'", WSIMapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapWeatherSplitFragment target = this.target;
    // A second call throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.weatherRecycler = null;
    target.playPauseButton = null;
    target.expandButton = null;
    target.leftText = null;
    target.wsiMapView = null;
  }
}
