/*
 * Connects PurchaseActivity's web view and two buttons to the layout and wires the buttons' clicks
 * to its handlers. The one-argument constructor searches the window's decor view, and each
 * required lookup throws if its id is missing or the view has the wrong type. The debouncing
 * listeners let a rapid double tap run a handler only once. unbind clears the fields and
 * listeners, and it throws if called a second time.
 */
package com.fenbevex.newsapps.view.noads;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenbevex.newsapps.R;

public class PurchaseActivity_ViewBinding implements Unbinder {
  private PurchaseActivity target;

  private View notNowClickView;
  private View buyButtonClickView;

  public PurchaseActivity_ViewBinding(PurchaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PurchaseActivity_ViewBinding(final PurchaseActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webview_purchase, "field 'webView'", WebView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.not_now_btn, "field 'notNow' and method 'notNowClicked'");
    target.notNow = Utils.castView(view, R.id.not_now_btn, "field 'notNow'", Button.class);
    // The view is kept here so that unbind can still remove its listener after the activity's
    // field is cleared.
    notNowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.notNowClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_button, "field 'buyButton' and method 'buyButtonClicked'");
    target.buyButton = Utils.castView(view, R.id.buy_button, "field 'buyButton'", Button.class);
    buyButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.buyButtonClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PurchaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.notNow = null;
    target.buyButton = null;

    // Removing the listeners keeps them from holding on to the activity after unbind.
    notNowClickView.setOnClickListener(null);
    notNowClickView = null;
    buyButtonClickView.setOnClickListener(null);
    buyButtonClickView = null;
  }
}
