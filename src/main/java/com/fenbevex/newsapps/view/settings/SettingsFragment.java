/*
 * Shows the settings groups in a recycler list and acts as the adapter's binder, filling each row
 * holder from its item. Callers push new groups or row-change notices in. Taps on text rows fan
 * out to every registered event listener, and switch flips go to the one delegate's
 * checkForItemChanged. Pull-to-refresh is turned off, and the adapter is attached whenever a view
 * is created, so scrollToPosition needs a created view. setDelegate must run before a switch can
 * be flipped, because the switch listener calls the delegate without a null check.
 */
package com.fenbevex.newsapps.view.settings;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.model.settings.EmailRowSettingsItem;
import com.fenbevex.newsapps.model.settings.FooterTextSettingsItem;
import com.fenbevex.newsapps.model.settings.HeaderTextSettingsItem;
import com.fenbevex.newsapps.model.settings.SettingsGroup;
import com.fenbevex.newsapps.model.settings.SettingsItem;
import com.fenbevex.newsapps.model.settings.SwitchRowItem;
import com.fenbevex.newsapps.model.settings.TextViewRowItem;
import com.fenbevex.newsapps.view.newstabs.SwipeRefreshFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings list (on the settings screen and as the settings tab). Row taps go to the event
 * listeners, switch changes to the delegate.
 */
public class SettingsFragment extends SwipeRefreshFragment implements SettingsRecyclerAdapter.Binder {

    /**
     * Told of every tap on a text row; any number of listeners may be added, and each is called in
     * the order it was added.
     */
    public interface EventListener {
        void clickedSettingsRow(View v, SettingsItem itemAtIndex);
    }

    /**
     * Receiver for switch changes; of these callbacks, only checkForItemChanged is called from
     * this fragment.
     */
    public interface Delegate {
        void quietTimeValueChanged(SettingsFragment settingsFragment, boolean checked);

        void selectedStartTime(SettingsFragment settingsFragment, String hour, int position);

        void selectedEndTime(SettingsFragment settingsFragment, String hour, int position);

        void pushTagValueChanged(SettingsFragment settingsFragment, String tag, boolean checked);

        void pushNotificationValueChanged(SettingsFragment settingsFragment, boolean checked);

        void checkForItemChanged(SettingsFragment settingsFragment, SwitchRowItem switchRowItem, boolean on);

        void signOut(SettingsFragment settingsFragment);
    }

    /**
     * Created with the fragment, so it keeps its groups across view recreation and is attached
     * again to each new recycler view.
     */
    private final SettingsRecyclerAdapter adapter = new SettingsRecyclerAdapter();
    private final List<EventListener> eventListeners = new ArrayList<>();
    private Delegate delegate;

    /**
     * The binder is set before any view exists, so the adapter can call back as soon as it is
     * attached.
     */
    public SettingsFragment() {
        adapter.setBinder(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Disables the inherited pull gesture; this list changes only when the caller pushes new
        // groups or notices.
        getSwipeRefreshLayout().setEnabled(false);
        getRecyclerView().setAdapter(adapter);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void addEventListener(EventListener listener) {
        eventListeners.add(listener);
    }

    public void scrollToPosition(int position) {
        getRecyclerView().scrollToPosition(position);
    }

    /**
     * Replaces every group and redraws the whole list.
     */
    public void setSettingsGroups(List<SettingsGroup> groups) {
        adapter.setGroups(groups);
        adapter.notifyDataSetChanged();
    }

    public void updateRow(int position) {
        adapter.notifyItemChanged(position);
    }

    /**
     * Each index is a flat adapter position across all groups, not a position within one group.
     */
    public void updateRows(List<Integer> indexes) {
        for (int index : indexes) {
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * This only announces the insertion; the adapter's groups must already hold the new row, or
     * its count and the notice disagree.
     */
    public void addedRow(int atIndex) {
        adapter.notifyItemInserted(atIndex);
    }

    public void removedRow(int atIndex) {
        adapter.notifyItemRemoved(atIndex);
    }

    public void refreshAccountGroup(List<SettingsGroup> groups) {
        setSettingsGroups(groups);
    }

    public void refreshPushGroup() {
        // Redraws only the single position that firstIndexOfGroup returns for group 1; a negative
        // result skips the redraw.
        int index = adapter.firstIndexOfGroup(1);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void bindForSettingsItem(RecyclerView.ViewHolder holder, final SettingsItem item) {
        // Chooses by holder type. The casts of item assume the adapter pairs each holder type with
        // the matching item class, so a mismatch throws ClassCastException.
        if (holder instanceof TextViewRowViewHolder) {
            TextViewRowViewHolder row = (TextViewRowViewHolder) holder;
            row.textView.setText(((TextViewRowItem) item).getRowText());
            row.textView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
                    item instanceof EmailRowSettingsItem ? R.color.light_gray_text_color : R.color.station_color));
            // Each bind sets a new click listener that captures this row's item, so a recycled
            // view never reports the item it showed before.
            holder.itemView.setOnClickListener(view -> {
                for (EventListener listener : eventListeners) {
                    listener.clickedSettingsRow(view, item);
                }
            });
        } else if (holder instanceof PushNotificationToggleViewHolder) {
            final SwitchRowItem switchRow = (SwitchRowItem) item;
            PushNotificationToggleViewHolder row = (PushNotificationToggleViewHolder) holder;
            row.tagTxt.setText(switchRow.getText());
            // The old listener is removed before setChecked, so restoring a recycled row's state
            // does not fire the previous row's listener and report a change the user never made.
            row.switchTag.setOnCheckedChangeListener(null);
            row.switchTag.setChecked(switchRow.isOn());
            // Once the state is set, the delegate hears later flips together with the item bound
            // to this row and the new checked value.
            row.switchTag.setOnCheckedChangeListener((button, on) -> delegate.checkForItemChanged(this, switchRow, on));
        } else if (holder instanceof HeaderTextViewHolder) {
            ((HeaderTextViewHolder) holder).textView.setText(((HeaderTextSettingsItem) item).getText());
        } else if (holder instanceof FooterTextViewHolder) {
            ((FooterTextViewHolder) holder).textView.setText(((FooterTextSettingsItem) item).getText());
        }
    }

    @Override
    public void unbind(RecyclerView.ViewHolder holder) {
        // Clears the click listener on every holder, and the switch listener on toggle rows, so a
        // detached view no longer reaches its item or this fragment.
        holder.itemView.setOnClickListener(null);
        if (holder instanceof PushNotificationToggleViewHolder) {
            ((PushNotificationToggleViewHolder) holder).switchTag.setOnCheckedChangeListener(null);
        }
    }
}
