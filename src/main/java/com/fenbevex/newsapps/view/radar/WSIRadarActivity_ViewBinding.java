/*
 * Looks up the radar activity's five view fields in a root view and sets them to null again on
 * unbind, in ButterKnife's binding form. Each lookup is required, so a layout that lacks one of
 * these ids, or holds a view of another type under it, fails while binding rather than later.
 * Unbind may run only once per binding.
 */
package com.fenbevex.newsapps.view.radar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbevex.newsapps.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class WSIRadarActivity_ViewBinding implements Unbinder {
  private WSIRadarActivity target;

  public WSIRadarActivity_ViewBinding(WSIRadarActivity target) {
    // The whole window is the search root, so the activity's content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public WSIRadarActivity_ViewBinding(WSIRadarActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.radarTimeCard = Utils.findRequiredViewAsType(source, R.id.radar_time_card, "field 'radarTimeCard'", CardView.class);
    target.timeAgoText = Utils.findRequiredViewAsType(source, R.id.time_ago_txt, "field 'timeAgoText'", TextView.class);
    target.playPauseRadarButton = Utils.findRequiredViewAsType(source, R.id.play_pause_radar_button, "field 'playPauseRadarButton'", FloatingActionButton.class);
    target.radarAdContainer = Utils.findRequiredViewAsType(source, R.id.radar_ad_container, "field 'radarAdContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WSIRadarActivity target = this.target;
    // A second unbind throws, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.radarTimeCard = null;
    target.timeAgoText = null;
    target.playPauseRadarButton = null;
    target.radarAdContainer = null;
  }
}
