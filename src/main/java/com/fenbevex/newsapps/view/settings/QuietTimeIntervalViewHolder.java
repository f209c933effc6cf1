/*
 * Finds both spinners once, when the row view is created. Either field is null if the inflated
 * layout lacks its id, because findViewById returns null rather than throwing.
 */
package com.fenbevex.newsapps.view.settings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.newsapps.R;
import com.jaredrummler.materialspinner.MaterialSpinner;

/**
 * The quiet time row: start and end hour spinners.
 */
public class QuietTimeIntervalViewHolder extends RecyclerView.ViewHolder {

    public MaterialSpinner startTimeSpinner;
    public MaterialSpinner endTimeSpinner;

    public QuietTimeIntervalViewHolder(View itemView) {
        super(itemView);
        startTimeSpinner = itemView.findViewById(R.id.start_time_spinner);
        endTimeSpinner = itemView.findViewById(R.id.end_time_spinner);
    }
}
