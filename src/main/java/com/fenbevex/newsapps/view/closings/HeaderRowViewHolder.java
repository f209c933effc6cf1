/*
 * Holds the title and search button of a list header, looked up once when the holder is built, so
 * binding only sets text and the click listener.
 */
package com.fenbevex.newsapps.view.closings;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.newsapps.R;

/**
 * A list header: a title and a search button.
 */
public class HeaderRowViewHolder extends RecyclerView.ViewHolder {

    public View searchButton;
    public TextView titleTextView;

    public HeaderRowViewHolder(View itemView) {
        super(itemView);
        searchButton = itemView.findViewById(R.id.org_header_search_button);
        titleTextView = itemView.findViewById(R.id.org_header_title);
    }
}
