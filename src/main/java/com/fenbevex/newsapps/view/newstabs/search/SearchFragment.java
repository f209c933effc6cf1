/*
 * Runs a search from the query field over the chosen scope and shows the results in the inherited
 * news list. Pressing the keyboard's search action or picking a scope tab starts a new search.
 * Taps on results go to the hook along with the current scope, so the receiver can tell whether
 * stories or videos were searched.
 */
package com.fenbevex.newsapps.view.newstabs.search;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.data.repository.search.SearchRepositoryImpl;
import com.fenbevex.newsapps.model.news.NewsFeed;
import com.fenbevex.newsapps.model.news.NewsItem;
import com.fenbevex.newsapps.view.newsfragment.NewsFeedPullToRefreshFragment;
import com.fenbevex.newsapps.view.newsfragment.newsadapter.NewsViewItem;
import com.fenbevex.newsapps.view.newsfragment.newsadapter.VideoStoryItem;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * The search tab: a query over stories or videos.
 */
public class SearchFragment extends NewsFeedPullToRefreshFragment {

    public enum Scopes {
        STORIES("stories"),
        VIDEOS("videos");

        /**
         * The lowercase name passed to the repository factory when a search runs.
         */
        private final String value;

        Scopes(String value) {
            this.value = value;
        }
    }

    private Scopes scope = Scopes.STORIES;
    private EditText query;

    @Override
    protected int layoutId() {
        return R.layout.search_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // load reads query, so query is assigned before any listener or the superclass setup can
        // call load.
        query = view.findViewById(R.id.search_query);
        query.setOnEditorActionListener((field, action, event) -> {
            // Other editor actions return false, so the field handles them as usual.
            if (action == EditorInfo.IME_ACTION_SEARCH) {
                load(true);
                return true;
            }
            return false;
        });
        TabLayout scopes = view.findViewById(R.id.search_scopes);
        // Tabs are added in the same order as the Scopes values, which the selection listener
        // relies on.
        scopes.addTab(scopes.newTab().setText("Stories"));
        scopes.addTab(scopes.newTab().setText("Videos"));
        scopes.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Maps the tab position to the enum by index: position 0 gives STORIES and
                // position 1 gives VIDEOS.
                scope = Scopes.values()[tab.getPosition()];
                load(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Searches the scope for the query; a blank query shows no results.
     */
    @Override
    protected void load(boolean fresh) {
        // Trimmed, so a query of only spaces counts as blank.
        String text = query.getText().toString().trim();
        if (text.isEmpty()) {
            // A blank query replaces the list with no feeds and sends no request.
            showFeeds(new ArrayList<NewsFeed>());
            return;
        }
        setRefreshing(true);
        // A repository is obtained for the scope's value, and its cache is cleared so each search
        // asks again instead of reusing an earlier result.
        SearchRepositoryImpl search = component().searchRepository(scope.value);
        search.clearCache();
        // The subscription is kept in loads. On an error, only the refresh spinner is stopped and
        // the results already shown stay in place.
        loads.add(search.request(text).subscribe(response -> showFeeds(response.allPages()), error -> setRefreshing(false)));
    }

    @Override
    protected void itemClicked(View view, NewsItem item, boolean image) {
        // The image flag decides whether the hook is told about an image tap or a card tap.
        if (image) {
            hook.imageClicked(this, scope, view, new NewsViewItem<>(item));
        } else {
            hook.cardClicked(this, scope, view, new NewsViewItem<>(item));
        }
    }

    @Override
    protected void videoClicked(View view, NewsItem item) {
        hook.playButtonClicked(this, scope, view, new VideoStoryItem(item));
    }

    @Override
    protected void shareClicked(NewsItem item) {
        hook.shareClicked(this, scope, new NewsViewItem<>(item));
    }

    @Override
    protected void mapClicked(LatLng latLng) {
        hook.radarClicked(this, latLng);
    }

    /**
     * A closings card is reported to the hook as an ordinary card tap.
     */
    @Override
    protected void closingsClicked(View view, NewsItem item) {
        hook.cardClicked(this, scope, view, new NewsViewItem<>(item));
    }

    @Override
    protected void ratingsClosed(String state) {
        hook.closedRatingsCard(this, scope, state);
    }
}
