/*
 * Binds SplitPurchaseActivity's views in the Butter Knife style. The constructor finds the web
 * view and three buttons, assigns the web view and the two buy buttons to the activity's fields,
 * and attaches debouncing click listeners that call the activity's handlers. unbind reverses this
 * by nulling those fields and listeners, and it may run only once.
 */
package com.fenbevex.newsapps.view.noads;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenbevex.newsapps.R;

public class SplitPurchaseActivity_ViewBinding implements Unbinder {
  private SplitPurchaseActivity target;

  /**
   * Kept so that unbind can remove the listeners set on them.
   */
  private View rightBuyButtonClickView;
  private View leftBuyButtonClickView;
  private View notNowClickView;

  public SplitPurchaseActivity_ViewBinding(SplitPurchaseActivity target) {
    // With no source given, the window's decor view is searched, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public SplitPurchaseActivity_ViewBinding(final SplitPurchaseActivity target, View source) {
    this.target = target;

    // The required-view lookups throw if an id is missing or has the wrong type; the quoted text
    // names the field or method in that error.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview_purchase, "field 'webView'", WebView.class);
    View view;
    // The right button fills monthButton and calls rightBuyButtonClicked; the left one fills
    // yearButton and calls leftBuyButtonClicked.
    view = Utils.findRequiredView(source, R.id.right_buy_button, "field 'monthButton' and method 'rightBuyButtonClicked'");
    target.monthButton = Utils.castView(view, R.id.right_buy_button, "field 'monthButton'", Button.class);
    rightBuyButtonClickView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, which guards the buy action against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.rightBuyButtonClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_buy_button, "field 'yearButton' and method 'leftBuyButtonClicked'");
    target.yearButton = Utils.castView(view, R.id.left_buy_button, "field 'yearButton'", Button.class);
    leftBuyButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.leftBuyButtonClicked(clicked);
      }
    });
    // Not now gets only a click handler, with no field.
    view = Utils.findRequiredView(source, R.id.not_now_btn, "method 'notNowClicked'");
    notNowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.notNowClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SplitPurchaseActivity target = this.target;
    // A second unbind throws rather than clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above catches any later call.
    this.target = null;

    target.webView = null;
    target.monthButton = null;
    target.yearButton = null;

    rightBuyButtonClickView.setOnClickListener(null);
    rightBuyButtonClickView = null;
    leftBuyButtonClickView.setOnClickListener(null);
    leftBuyButtonClickView = null;
    notNowClickView.setOnClickListener(null);
    notNowClickView = null;
  }
}
