/*
 * Holds a tappable text row of the settings list. The fragment's binder sets its text, colour and
 * click listener on each bind through the view found once here.
 */
package com.fenbevex.newsapps.view.settings;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.newsapps.R;

public class TextViewRowViewHolder extends RecyclerView.ViewHolder {

    public TextView textView;

    public TextViewRowViewHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.setting_txt);
    }
}
