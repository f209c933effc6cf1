/*
 * Declares the taps OutbrainRecyclerView reports: the header with its about URL, a recommendation
 * row, and a paid recommendation's disclosure.
 */
package com.fenbevex.newsapps.view.outbrain;

import android.view.View;

import com.outbrain.OBSDK.Entities.OBRecommendation;

public interface RecommendationOnClick {

    void outbrainLogoClicked(View recommendation, String url);

    void recommendationViewClicked(View recommendation, OBRecommendation recommendationURL);

    void disclosureViewClicked(View disclosure, OBRecommendation recommendation);
}
