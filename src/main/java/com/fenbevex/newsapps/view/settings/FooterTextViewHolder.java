/*
 * Holds a footer row of the settings list; the text view is looked up once here by id and filled
 * by the fragment's binder.
 */
package com.fenbevex.newsapps.view.settings;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.newsapps.R;

public class FooterTextViewHolder extends RecyclerView.ViewHolder {

    public TextView textView;

    public FooterTextViewHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.footer_txt);
    }
}
