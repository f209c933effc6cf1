/*
 * Row holder that keeps no view references; the settings fragment's binder has no branch for it.
 */
package com.fenbevex.newsapps.view.settings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PushTagViewHolder extends RecyclerView.ViewHolder {

    public PushTagViewHolder(View itemView) {
        super(itemView);
    }
}
