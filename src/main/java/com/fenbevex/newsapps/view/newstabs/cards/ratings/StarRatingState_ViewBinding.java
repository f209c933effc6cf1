/*
 * Connects a StarRatingState to its card: it fills the state's five star buttons, its submit
 * button and its message text from the view, and unbind empties them again.
 */
package com.fenbevex.newsapps.view.newstabs.cards.ratings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbevex.newsapps.R;

public class StarRatingState_ViewBinding implements Unbinder {
  private StarRatingState target;

  public StarRatingState_ViewBinding(StarRatingState target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing or has the wrong type; the quoted field name is
    // used in that error message.
    target.star1 = Utils.findRequiredViewAsType(source, R.id.star_1, "field 'star1'", ImageButton.class);
    target.star2 = Utils.findRequiredViewAsType(source, R.id.star_2, "field 'star2'", ImageButton.class);
    target.star3 = Utils.findRequiredViewAsType(source, R.id.star_3, "field 'star3'", ImageButton.class);
    target.star4 = Utils.findRequiredViewAsType(source, R.id.star_4, "field 'star4'", ImageButton.class);
    target.star5 = Utils.findRequiredViewAsType(source, R.id.star_5, "field 'star5'", ImageButton.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.btn_submit_stars, "field 'submitButton'", Button.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.message_txt, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    StarRatingState target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means the binding no longer holds on to the state.
    this.target = null;

    target.star1 = null;
    target.star2 = null;
    target.star3 = null;
    target.star4 = null;
    target.star5 = null;
    target.submitButton = null;
    target.textView = null;
  }
}
