/*
 * Shows the holder's insider icon only when the story's licence is "premium" in any letter case.
 * For any other or missing licence it hides the icon so it takes no layout space. Holders with no
 * icon are left as they are.
 */
package com.fenbevex.newsapps.view.newstabs.cards.decorators;

import android.view.View;

import com.fenbevex.newsapps.model.news.NewsItem;
import com.fenbevex.newsapps.view.newstabs.cards.BaseStoryCardViewHolder;

public class InsiderCardDecorator extends NewsItemCardDecorator<BaseStoryCardViewHolder> {

    @Override
    protected void decorateHolderForNewsItemAtPosition(BaseStoryCardViewHolder holder,
                                                       NewsItem newsItem, int position) {
        if (holder.insiderIcon != null) {
            String license = newsItem.getLicense();
            boolean isInsiderStory = license != null && license.equalsIgnoreCase("premium");
            int drawableVisibility = isInsiderStory ? View.VISIBLE : View.GONE;
            holder.insiderIcon.setVisibility(drawableVisibility);
        }
    }
}
