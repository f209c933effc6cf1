/*
 * Builds a "BREAKING" banner in code. It has a thin full-width bar on top and, below it, a bold
 * label on a coloured box, both in one colour from resources. init runs from every constructor, so
 * a view inflated from XML gets the same children. The bar, label and box are public fields. Both
 * backgrounds are ClipDrawables that clip from the left, so how much of each shows follows that
 * drawable's level.
 */
package com.fenbevex.newsapps.view.newstabs.cards;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenbevex.newsapps.R;

public class BreakingView extends FrameLayout {

    private static final String BREAKING = "BREAKING";

    private int breakingColor;
    public ImageView redBarImage;
    public TextView breakingText;
    public FrameLayout textContainer;
    private int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    private int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int barHeight = 4;


    public BreakingView(Context context) {
        super(context);
        init();
    }

    public BreakingView(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    public BreakingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        breakingColor = ContextCompat.getColor(getContext(), R.color.breaking_story_top_bar_color);
        redBarImage = new ImageView(getContext());
        breakingText = new TextView(getContext());
        breakingText.setText(BREAKING);
        breakingText.setTypeface(Typeface.DEFAULT_BOLD);
        textContainer = new FrameLayout(getContext());

        // There are two separate drawables so the bar and the box can be clipped to different
        // levels. A ClipDrawable at level 0 draws nothing, and at level 10000 it draws its full
        // width.
        Drawable redBarDrawable = new ClipDrawable(new ColorDrawable(breakingColor),
            Gravity.LEFT, ClipDrawable.HORIZONTAL);
        Drawable containerDrawable = new ClipDrawable(new ColorDrawable(breakingColor),
            Gravity.LEFT, ClipDrawable.HORIZONTAL);
        // setBackground exists only from API 16. Older releases take setBackgroundDrawable
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            redBarImage.setBackground(redBarDrawable);
            textContainer.setBackground(containerDrawable);
        } else {
            redBarImage.setBackgroundDrawable(redBarDrawable);
            textContainer.setBackgroundDrawable(containerDrawable);
        }

        addView(redBarImage, redBarLayoutParams());
        LayoutParams lp = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        // These margins are raw pixels, not dp, so the space around the label changes with screen
        // density.
        lp.setMargins(20, 5, 8, 5);
        textContainer.addView(breakingText, lp);
        addView(textContainer, textViewLayoutParams());
    }

    private LayoutParams redBarLayoutParams() {
        Resources appResources = getResources();
        // Converts the 4 dp bar height to pixels. On a display with density 2.0 the bar is 8 px
        // tall.
        int barHeightPixels = (int) TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, barHeight,
                appResources.getDisplayMetrics());
        return new LayoutParams(MATCH_PARENT, barHeightPixels);
    }

    private LayoutParams textViewLayoutParams() {
        LayoutParams lp = new LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
        Resources r = getResources();
        // The 15 dp top margin puts the box below the 4 dp bar. Without it, FrameLayout children
        // would stack at the top-left.
        lp.topMargin = (int) TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, r.getDisplayMetrics());
        return lp;
    }
}
