/*
 * Turns one news item's JSON extra into a closings card: it reads a count and a URL, shows the
 * count with a matching label, and routes a tap on the card to the ClosingsOnClick callback. The
 * callback is held in a field and read only when a tap happens, so setCardOnClick must be called
 * before any card is tapped.
 */
package com.fenbevex.newsapps.view.newstabs.binders;

import android.view.View;

import com.google.gson.JsonObject;
import com.fenbevex.newsapps.model.news.NewsFeed;
import com.fenbevex.newsapps.view.base.MappedBinderAdapter;
import com.fenbevex.newsapps.view.newstabs.cards.ClosingsCardViewHolder;

public class ClosingsCardBinder extends MappedBinderAdapter.GenericBinder<ClosingsCardViewHolder, NewsFeed> {

    private ClosingsOnClick cardOnClick;

    @Override
    protected void bindForFeedAtPosition(ClosingsCardViewHolder holder, NewsFeed newsFeed, int position) {
        // The position indexes the feed's item list directly, and the item's extra must be a JSON
        // object holding "count" and "url".
        JsonObject jsonObject = newsFeed.getNewsItems().get(position).getExtra().getAsJsonObject();
        int count = jsonObject.get("count").getAsInt();
        String url = jsonObject.get("url").getAsString();

        // Each bind has its own holder, so a click reports the position, count and url of the
        // tapped card.
        final ClosingItem closingItem = new ClosingItem();
        closingItem.position = position;
        closingItem.count = count;
        closingItem.url = url;

        // The whole JSON object is kept as the view's tag, so other code holding the view can
        // reach the raw item.
        holder.itemView.setTag(jsonObject);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reads the cardOnClick field at tap time, not at bind time, so a later
                // setCardOnClick call also affects cards that are already bound.
                cardOnClick.closingsItemClicked(closingItem.position, closingItem.count, closingItem.url, v);
            }
        });

        // A count of 0 gives "closings or delays", 1 gives "closing or delay", and 5 gives
        // "closings and delays".
        String text = count == 0 ? "closings or delays" :
                count == 1 ? "closing or delay" :
                        "closings and delays";

        // Appending "" passes a String; Android's setText(int) would take the number as a resource
        // id instead.
        holder.countTextView.setText(count + "");
        holder.closingsTextView.setText(text);
    }

    public void setCardOnClick(ClosingsOnClick callback){
        this.cardOnClick = callback;
    }

    public interface ClosingsOnClick {
        void closingsItemClicked(int position, int count, String url, View v);
    }

    private class ClosingItem {
        public int position;
        public int count;
        public String url;
    }
}
