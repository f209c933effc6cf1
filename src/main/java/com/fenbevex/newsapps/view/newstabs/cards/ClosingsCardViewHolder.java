/*
 * Looks up a closings card's count text and its label text once, when the holder is created, so
 * binding code can set both without searching the view again.
 */
package com.fenbevex.newsapps.view.newstabs.cards;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.newsapps.R;

/**
 * The number of school and business closings.
 */
public class ClosingsCardViewHolder extends RecyclerView.ViewHolder {

    public TextView countTextView;
    public TextView closingsTextView;

    public ClosingsCardViewHolder(View itemView) {
        super(itemView);
        countTextView = itemView.findViewById(R.id.closings_count_text);
        closingsTextView = itemView.findViewById(R.id.closings_text);
    }
}
