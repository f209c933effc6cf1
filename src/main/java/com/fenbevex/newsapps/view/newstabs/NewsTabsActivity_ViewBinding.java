/*
 * Binds NewsTabsActivity's pager and bottom navigation through ButterKnife, and clears them on
 * unbind.
 */
package com.fenbevex.newsapps.view.newstabs;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.view.bottomnavigation.AHBottomNavigation;

public class NewsTabsActivity_ViewBinding implements Unbinder {
  private NewsTabsActivity target;

  public NewsTabsActivity_ViewBinding(NewsTabsActivity target) {
    // Without a source view, the lookups search the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public NewsTabsActivity_ViewBinding(NewsTabsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name goes into that message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.tabs_pager, "field 'viewPager'", ViewPager.class);
    target.bottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigation'", AHBottomNavigation.class);
  }

  @Override
  public void unbind() {
    NewsTabsActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.bottomNavigation = null;
  }
}
