/*
 * Lists organizations as name-and-status rows, optionally preceded by one header row. When a title
 * is given, position 0 is the header and every row position is shifted by the header count to
 * index the organization list; taps on the search button and on rows go to the listeners passed
 * in.
 */
package com.fenbevex.newsapps.view.closings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.model.closings.Organization;

import java.util.ArrayList;
import java.util.List;

/**
 * Closing rows (name and status), below an optional header with a search button.
 */
class ClosingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    interface OrganizationClickListener {
        void clicked(Organization organization);
    }

    private static final int HEADER = 0;
    private static final int ROW = 1;

    private final String headerTitle;
    private final View.OnClickListener searchListener;
    private final OrganizationClickListener rowListener;
    /**
     * Starts empty, so until the first list arrives the count is just the header.
     */
    private List<Organization> organizations = new ArrayList<>();

    /**
     * A null header title shows no header.
     */
    ClosingsAdapter(String headerTitle, View.OnClickListener searchListener, OrganizationClickListener rowListener) {
        this.headerTitle = headerTitle;
        this.searchListener = searchListener;
        this.rowListener = rowListener;
    }

    void setOrganizations(List<Organization> organizations) {
        // The given list is held as is, not copied, and every row is redrawn.
        this.organizations = organizations;
        notifyDataSetChanged();
    }

    /**
     * One when a title is given; this count offsets every row position.
     */
    private int headerCount() {
        return headerTitle != null ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? HEADER : ROW;
    }

    @Override
    public int getItemCount() {
        return headerCount() + organizations.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == HEADER) {
            return new HeaderRowViewHolder(inflater.inflate(R.layout.layout_org_header, parent, false));
        }
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the row view.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.closing_row, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderRowViewHolder) {
            HeaderRowViewHolder header = (HeaderRowViewHolder) holder;
            header.titleTextView.setText(headerTitle);
            header.searchButton.setOnClickListener(searchListener);
            return;
        }
        // Example: with a header and three organizations the count is 4, and position 2 reads
        // organizations.get(1).
        final Organization organization = organizations.get(position - headerCount());
        ((TextView) holder.itemView.findViewById(R.id.closing_name_txt)).setText(organization.getName());
        ((TextView) holder.itemView.findViewById(R.id.closing_status_txt)).setText(organization.getStatus());
        // The listener is set on each bind, so a recycled row reports the organization it now
        // shows.
        holder.itemView.setOnClickListener(view -> rowListener.clicked(organization));
    }
}
