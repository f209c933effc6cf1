/*
 * Animates the level property of a story card's two breaking-view backgrounds, the red bar and the
 * text container, from 0 to the given level over the given duration, both running side by side.
 */
package com.fenbevex.newsapps.utils;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;

import com.fenbevex.newsapps.view.newstabs.cards.BaseStoryCardViewHolder;

/**
 * Sweeps a story card's "breaking" bar and label in from the left.
 */
public final class BreakingAnimationUtil {

    private BreakingAnimationUtil() {
    }

    public static void animateBreakingBar(BaseStoryCardViewHolder holder, int durationMillis, int levelChange) {
        for (Drawable clip : new Drawable[]{holder.breakingView.redBarImage.getBackground(),
                holder.breakingView.textContainer.getBackground()}) {
            ObjectAnimator.ofInt(clip, "level", 0, levelChange).setDuration(durationMillis).start();
        }
    }
}
