/*
 * Looks up the continuous-playback activity's toolbar and content container in a root view and
 * sets both to null on unbind, in ButterKnife's binding form. Each view is required, so a missing
 * id or a view of the wrong type fails during binding.
 */
package com.fenbevex.newsapps.view.video;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbevex.newsapps.R;

public class ContinuousVideoPlaybackActivity_ViewBinding implements Unbinder {
  private ContinuousVideoPlaybackActivity target;

  public ContinuousVideoPlaybackActivity_ViewBinding(ContinuousVideoPlaybackActivity target) {
    // Searching the decor view needs the activity's content view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  public ContinuousVideoPlaybackActivity_ViewBinding(ContinuousVideoPlaybackActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ContinuousVideoPlaybackActivity target = this.target;
    // A second unbind throws, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.contentContainer = null;
  }
}
