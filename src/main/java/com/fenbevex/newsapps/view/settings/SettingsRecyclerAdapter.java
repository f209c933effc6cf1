/*
 * Turns a list of SettingsGroup objects into one flat list of SettingsItem rows for a
 * RecyclerView. setGroups copies the groups and rebuilds the flat list in group order, then item
 * order. The view type of each position comes from the item's class, onCreateViewHolder inflates
 * the matching row, and the data is bound and unbound by an outside Binder. Helper methods map
 * between items, groups and flat positions. setGroups sends no change notification itself; only
 * destroy does.
 */
package com.fenbevex.newsapps.view.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.model.settings.EmailRowSettingsItem;
import com.fenbevex.newsapps.model.settings.FooterTextSettingsItem;
import com.fenbevex.newsapps.model.settings.HeaderTextSettingsItem;
import com.fenbevex.newsapps.model.push.QuietTimeIntervalItem;
import com.fenbevex.newsapps.model.push.QuietTimeToggleItem;
import com.fenbevex.newsapps.model.settings.SettingsGroup;
import com.fenbevex.newsapps.model.settings.SettingsItem;
import com.fenbevex.newsapps.model.settings.SwitchRowItem;
import com.fenbevex.newsapps.model.settings.TextViewItem;
import com.fenbevex.newsapps.model.settings.TextViewRowItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsRecyclerAdapter extends RecyclerView.Adapter{

    /**
     * Given by the owner to fill a holder with an item's data, and to release the holder when
     * RecyclerView recycles it.
     */
    public interface Binder {

        void bindForSettingsItem(RecyclerView.ViewHolder holder, SettingsItem item);

        void unbind(RecyclerView.ViewHolder holder);
    }

    /**
     * onBindViewHolder skips binding while this is null, but onViewRecycled calls it without a
     * check, so it must be set before any holder is recycled.
     */
    private Binder binder;

    private List<SettingsGroup> groups = new ArrayList<>();
    private List<SettingsItem> items = new ArrayList<>();
    /**
     * updateItems overwrites the entry for a group once per item, so each group ends up mapped to
     * its last item. Entries are removed only by destroy.
     */
    private Map<SettingsGroup, SettingsItem> groupMap = new HashMap<>();

    public void setBinder(Binder binder) { this.binder = binder; }

    /**
     * Set the groups to be displayed
     * @param list of SettingsGroups
     */
    public void setGroups(List list) {

        // The groups are copied into the adapter's own list. The parameter is a raw List, so any
        // element that is not a SettingsGroup makes updateItems throw ClassCastException.
        this.groups.clear();
        this.groups.addAll(list);

        updateItems();
    }

    public void destroy() {
        this.groupMap.clear();
        this.groups.clear();
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

        super.onViewRecycled(holder);

        this.binder.unbind(holder);
    }

    /**
     * convert all the settings groups to settings items
     */
    private void updateItems() {

        // Rebuilt from scratch: with two groups of 3 and 2 items, the first group fills positions
        // 0 to 2 and the second fills 3 to 4.
        this.items.clear();

        for (SettingsGroup group : this.groups) {
            List<SettingsItem> groupItems = group.getItems();

            for (int i = 0; i < groupItems.size(); i++) {
                SettingsItem item = groupItems.get(i);
                this.groupMap.put(group, item);
                this.items.add(item);
            }
        }
    }

    /**
     * Returns the adapter's own list, so changes made through it affect what is shown without any
     * notification.
     */
    public List<SettingsGroup> getGroups() {
        return this.groups;
    }

    public List<SettingsItem> getItems() {
        return this.items;
    }

    /**
     * The loop does not stop at the first hit, so if more than one group contains the item, the
     * last one wins; returns null when no group contains it.
     */
    public SettingsGroup groupForItem(SettingsItem item) {

        SettingsGroup groupForItem = null;
        for (SettingsGroup group : this.groups) {

            if (group.getItems().contains(item)) {
                groupForItem = group;
            }
        }

        return groupForItem;
    }

    public SettingsItem itemAtPosition(int position) {

        // Out-of-range positions such as -1 or the item count give null rather than an exception.
        return position < this.items.size() && position > -1 ? this.items.get(position) : null;
    }

    /**
     * This is an index into the groups list, not a flat row position; returns -1 when no group has
     * the type.
     */
    public int indexOfGroup(int type) {

        int groupIndex = -1;
        boolean found = false;
        for (int i = 0; !found && i < this.groups.size(); i++) {

            SettingsGroup group = groups.get(i);

            if (group.getType() == type) {

                groupIndex = i;
                found = true;
            }
        }
        return groupIndex;
    }

    /**
     * Adds up the item counts of the groups before the first match; with groups of 3, 2 and 4
     * items and a match on the third, the result is 3 + 2 = 5. Returns -1 when no group has the
     * type.
     */
    public int firstIndexOfGroup(int type) {

        int firstIndexOf = -1;
        boolean found = false;
        int index = 0;

        for (int i = 0; !found && i < this.groups.size(); i++) {

            SettingsGroup group = groups.get(i);

            if (group.getType() == type) {

                firstIndexOf = index;
                found = true;
            }

            index += group.getItems().size();
        }

        return firstIndexOf;
    }

    /**
     * View type codes. getItemViewType returns -1 for an item of any other class, and
     * onCreateViewHolder has no case for -1, so it returns null for it.
     */
    private final int EMAIL = 0;
    private final int PUSH_TAG = 1;
    private final int SWITCH = 2;
    private final int QUIET_TIME_SWITCH = 3;
    private final int QUIET_TIME_INTERVAL = 4;
    private final int HEADER = 5;
    private final int FOOTER = 6;
    private final int TEXT_VIEW = 7;
    private final int TEXT_VIEW_ROW = 8;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());


        switch(viewType){

            case EMAIL: {
                View view = layoutInflater.inflate(R.layout.settings_row, parent, false);
                // Email rows use the same layout and holder class as ordinary text rows.
                viewHolder = new TextViewRowViewHolder(view);
                break;
            }
            case PUSH_TAG: {
                View view = layoutInflater.inflate(R.layout.push_tag_switch_row, parent, false);
                viewHolder = new PushTagViewHolder(view);
                break;
            }
            case SWITCH:{
                View view = layoutInflater.inflate(R.layout.switch_settings_row, parent, false);
                viewHolder = new PushNotificationToggleViewHolder(view);
                break;
            }
            case QUIET_TIME_SWITCH:{
                View view = layoutInflater.inflate(R.layout.switch_settings_row, parent, false);
                viewHolder = new QuietTimeToggleViewHolder(view);
                break;
            }
            case QUIET_TIME_INTERVAL:{
                View view = layoutInflater.inflate(R.layout.quiet_time_start_end_layout, parent, false);
                viewHolder = new QuietTimeIntervalViewHolder(view);
                break;
            }
            case HEADER:{
                View view = layoutInflater.inflate(R.layout.header_settings_layout, parent, false);
                viewHolder = new HeaderTextViewHolder(view);
                break;
            }
            case FOOTER:{
                View view = layoutInflater.inflate(R.layout.footer_settings_layout, parent, false);
                viewHolder = new FooterTextViewHolder(view);
                break;
            }
            case TEXT_VIEW:{
                // This holder's view is a plain TextView built in code, not inflated from a
                // layout.
                TextView textView = new TextView(parent.getContext());
                viewHolder = new TextViewViewHolder(textView);
                break;
            }
            case TEXT_VIEW_ROW:{
                View view = layoutInflater.inflate(R.layout.settings_row, parent, false);
                viewHolder = new TextViewRowViewHolder(view);
                break;
            }
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        //get the item for that index position
        SettingsItem item = this.items.get(position);

        //tell the binder to bind
        if (null != binder) {
            binder.bindForSettingsItem(holder, item);
        }
    }

    @Override
    public int getItemViewType(int position) {

        int viewType = -1;

        SettingsItem item = itemAtPosition(position);

        // The first class that matches wins, so an item of several of these types gets the
        // earliest; EmailRowSettingsItem is tested before TextViewRowItem.
        if (item instanceof EmailRowSettingsItem) {
            viewType = EMAIL;
        } else if (item instanceof SwitchRowItem) {
            viewType = SWITCH;
        } else if (item instanceof QuietTimeIntervalItem) {
            viewType = QUIET_TIME_INTERVAL;
        } else if (item instanceof QuietTimeToggleItem) {
            viewType = QUIET_TIME_SWITCH;
        } else if (item instanceof TextViewRowItem) {
            viewType = TEXT_VIEW_ROW;
        } else if (item instanceof TextViewItem) {
            viewType = TEXT_VIEW;
        } else if (item instanceof HeaderTextSettingsItem) {
            viewType = HEADER;
        } else if (item instanceof FooterTextSettingsItem) {
            viewType = FOOTER;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // The count is of flat item rows across all groups, not of groups.
        return this.items.size();
    }
}
