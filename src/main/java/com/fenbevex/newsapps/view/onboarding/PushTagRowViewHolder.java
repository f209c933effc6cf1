/*
 * Holds one settings row's label and its on/off control, found by id when the holder is created.
 */
package com.fenbevex.newsapps.view.onboarding;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.newsapps.R;

/**
 * A labelled switch row.
 */
public class PushTagRowViewHolder extends RecyclerView.ViewHolder {

    public TextView tagTxt;
    /**
     * Typed as CompoundButton, so the layout's tag_switch may be a Switch, a CheckBox or another
     * compound button.
     */
    public CompoundButton switchTag;

    public PushTagRowViewHolder(View itemView) {
        super(itemView);
        tagTxt = itemView.findViewById(R.id.tag_txt);
        switchTag = itemView.findViewById(R.id.tag_switch);
    }
}
