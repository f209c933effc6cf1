/*
 * Holds an in-app purchase card's item view and looks up none of its child views.
 */
package com.fenbevex.newsapps.view.newstabs.cards;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class InAppPurchaseCardViewHolder extends RecyclerView.ViewHolder {

    public InAppPurchaseCardViewHolder(View itemView) {
        super(itemView);
    }
}
