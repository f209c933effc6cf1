/*
 * Builds a radar legend out of views made in code. The top row is a legend image stretched to the
 * full width and 20 pixels tall. Below it is a row of three labels of equal width: RAIN at the
 * start, MIX in the centre and SNOW at the end. Every constructor ends in init, so the layout is
 * the same however the view is created. The public fields let callers change the image or the
 * labels afterwards.
 */
package com.fenbevex.newsapps.view.radar;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.fenbevex.newsapps.R;

public class RadarLegendView extends LinearLayout {

  public ImageView legendImage;
  public AppCompatTextView leftText;
  public AppCompatTextView middleText;
  public AppCompatTextView rightText;

  public RadarLegendView(Context context) {
    super(context);
    init();
  }

  public RadarLegendView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public RadarLegendView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public RadarLegendView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  /**
   * Children go into a vertical LinearLayout in the order they are added, so the image goes in
   * before the label row to sit above it.
   */
  private void init() {
    setOrientation(VERTICAL);
    legendImage = new ImageView(getContext());
    legendImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.legend));
    legendImage.setScaleType(ImageView.ScaleType.FIT_XY);
    // The height is 20 raw pixels, because LayoutParams takes pixels, so the strip does not scale
    // with screen density. FIT_XY stretches the drawable to fill that box whatever its own aspect
    // ratio.
    LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20);
    addView(legendImage, params);
    // All three labels share the one black colour fetched here.
    int textColor = ContextCompat.getColor(getContext(), android.R.color.black);
    leftText = new AppCompatTextView(getContext());
    leftText.setTextColor(textColor);
    leftText.setText("RAIN");
    setAlignmentForTextView(leftText, TEXT_ALIGNMENT_VIEW_START);
    middleText = new AppCompatTextView(getContext());
    middleText.setTextColor(textColor);
    middleText.setText("MIX");
    setAlignmentForTextView(middleText, TEXT_ALIGNMENT_CENTER);
    rightText = new AppCompatTextView(getContext());
    rightText.setTextColor(textColor);
    rightText.setText("SNOW");
    setAlignmentForTextView(rightText, TEXT_ALIGNMENT_VIEW_END);
    addTextViews();
  }

  /**
   * setTextAlignment only exists from API 17 (JELLY_BEAN_MR1). On older devices the same alignment
   * value is passed to setGravity instead.
   */
  private void setAlignmentForTextView(TextView textView, int alignment) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      textView.setTextAlignment(alignment);
    } else {
      textView.setGravity(alignment);
    }
  }

  /**
   * This must run after the three labels are made, which is why init calls it last. With weightSum
   * 3 and weight 1 on each label, each label gets a third of the row.
   */
  private void addTextViews() {
    TextView[] viewPack = new TextView[]{leftText, middleText, rightText};
    LinearLayout textviewContainer = new LinearLayout(getContext());
    textviewContainer.setOrientation(HORIZONTAL);
    textviewContainer.setWeightSum(3);
    for (TextView textView : viewPack) {
      textviewContainer.addView(textView, textViewContainerParams());
    }

    addView(textviewContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  /**
   * Each label gets its own new params object. With MATCH_PARENT widths and equal weights the
   * result is still equal thirds. For a 300 px row, each child asks for 300 px, leaving a
   * shortfall of 300 - 900 = -600. Each child's share of that is -200, so each ends at 100 px.
   */
  private LinearLayout.LayoutParams textViewContainerParams() {
    LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
    params.weight = 1;
    return params;
  }
}
