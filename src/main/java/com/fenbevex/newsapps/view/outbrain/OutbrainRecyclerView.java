/*
 * A list that, when enabled, asks the outbrainService from the application's DI component for
 * recommendations for an article URL. It shows them below a header row. The inner adapter shifts
 * every data position by one to make room for that header. Header, item and disclosure taps go to
 * a RecommendationOnClick set from outside.
 */
package com.fenbevex.newsapps.view.outbrain;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.newsapps.NewsApplication;
import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.model.configuration.Outbrain;
import com.outbrain.OBSDK.Entities.OBRecommendation;

import java.util.ArrayList;
import java.util.List;

/**
 * The article's Outbrain recommendations under a "Recommended by Outbrain" header; hidden when
 * disabled.
 */
public class OutbrainRecyclerView extends RecyclerView {

    private static final String ABOUT_OUTBRAIN = "https://www.outbrain.com/what-is/";

    /**
     * Replaced in full on each successful load; adapter position p shows element p - 1.
     */
    private final List<OBRecommendation> recommendations = new ArrayList<>();
    private RecommendationOnClick recommendationOnClick;

    /**
     * Only the XML-inflation constructor exists, so this view is created from layouts.
     */
    public OutbrainRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new RecommendationsAdapter());
    }

    public void setRecommendationOnClick(RecommendationOnClick recommendationOnClick) {
        this.recommendationOnClick = recommendationOnClick;
    }

    public void loadRecommendations(boolean enabled, Outbrain settings, String url) {
        // When disabled the view is only hidden; any list shown earlier stays in memory,
        // unchanged.
        setVisibility(enabled ? VISIBLE : GONE);
        if (enabled) {
            ((NewsApplication) getContext().getApplicationContext()).getDiComponent().outbrainService()
                    .recommendationsForUrl(url, settings)
                    .subscribe(found -> {
                        // Cleared and refilled together: a result of three recommendations gives
                        // four rows once the header is counted.
                        recommendations.clear();
                        recommendations.addAll(found);
                        getAdapter().notifyDataSetChanged();
                    }, Throwable::printStackTrace);
        }
    }

    private class RecommendationsAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the header at position 0; every other position is type 1.
            return position == 0 ? 0 : 1;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The header is a bare TextView built in code, while item rows inflate outbrain_item.
            View view = viewType == 0 ? new TextView(parent.getContext())
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.outbrain_item, parent, false);
            // ViewHolder is abstract, so an empty anonymous subclass is used.
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position == 0) {
                ((TextView) holder.itemView).setText("Recommended by Outbrain");
                // A header tap passes the fixed about-page address to the listener.
                holder.itemView.setOnClickListener(view -> recommendationOnClick.outbrainLogoClicked(view, ABOUT_OUTBRAIN));
                return;
            }
            // Shifted by one for the header: position 1 reads element 0.
            final OBRecommendation recommendation = recommendations.get(position - 1);
            ((TextView) holder.itemView.findViewById(R.id.ob_title)).setText(recommendation.getContent());
            ((TextView) holder.itemView.findViewById(R.id.ob_source)).setText(recommendation.getSourceName());
            View disclosure = holder.itemView.findViewById(R.id.ob_disclosure);
            // Shown only for paid recommendations; its click listener is set either way.
            disclosure.setVisibility(recommendation.isPaid() ? VISIBLE : GONE);
            disclosure.setOnClickListener(view -> recommendationOnClick.disclosureViewClicked(view, recommendation));
            holder.itemView.setOnClickListener(view -> recommendationOnClick.recommendationViewClicked(view, recommendation));
        }

        @Override
        public int getItemCount() {
            // No header without data: an empty list gives 0 rows, and n items give n + 1.
            return recommendations.isEmpty() ? 0 : recommendations.size() + 1;
        }
    }
}
