/*
 * Wraps a bare TextView as the entire row view, so no child lookup is needed.
 */
package com.fenbevex.newsapps.view.settings;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class TextViewViewHolder extends RecyclerView.ViewHolder {

    public TextViewViewHolder(TextView textView) {
        super(textView);
    }
}
