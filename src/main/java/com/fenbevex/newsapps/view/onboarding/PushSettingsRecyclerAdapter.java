/*
 * Shows the push-notification settings as one RecyclerView list of section headers, on/off
 * switches for tags, organizations, push itself and quiet time, and a pair of start/end hour
 * spinners. Each row's item in allTags picks its view type and its bind branch. User edits leave
 * through the Callback, with the row index and the item. Every tag, organization and push-enabled
 * switch shares one listener, which finds its item through the switch's tag. While bind code sets
 * a switch's state, programmaticCheckChange keeps that listener from reporting it.
 */
package com.fenbevex.newsapps.view.onboarding;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.model.push.OrganizationPushItem;
import com.fenbevex.newsapps.model.push.PushItem;
import com.fenbevex.newsapps.model.push.PushNotificationsEnabledItem;
import com.fenbevex.newsapps.model.push.PushTagItem;
import com.fenbevex.newsapps.model.push.PushTitleItem;
import com.fenbevex.newsapps.model.push.QuietTimeIntervalItem;
import com.fenbevex.newsapps.model.push.QuietTimeToggleItem;
import com.fenbevex.newsapps.view.closings.HeaderRowViewHolder;
import com.fenbevex.newsapps.view.settings.QuietTimeIntervalViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PushSettingsRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder;
     * QUIET_TIME_TOGGLE inflates the same switch row layout and holder as TAG_ROW.
     */
    private final int TAG_ROW = 0;
    private final int HEADER_ROW = 1;
    private final int QUIET_TIME_TOGGLE = 2;
    private final int QUIET_TIME_INTERVAL = 3;
    /**
     * Suffixes with a leading space; createSpinnerItems and getHourStringFromDate both append them
     * to the bare hour, so a formatted hour such as "3 PM" equals a spinner label exactly and
     * indexOf can find it.
     */
    private final String AM = " AM";
    private final String PM = " PM";

    /**
     * Rows in display order, one view each; getItemViewType, onBindViewHolder and the check
     * listener all index into this list, which is held by reference rather than copied.
     */
    private List<PushItem> allTags = new ArrayList<>();
    /**
     * The 24 hour labels built once in the constructor; each interval bind copies this list before
     * removing entries, so the list itself is not changed after construction.
     */
    private List<String> spinnerItems = new ArrayList<>();
    private Callback callback;

    /**
     * Finds the row by the PushItem stored as the switch's tag, so the reported index is the
     * item's current position in allTags; a tag that is not a PushItem gives a null item, which
     * checkChanged ignores.
     */
    private CompoundButton.OnCheckedChangeListener internalCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (callback != null && !programmaticCheckChange) {
                Object tag = buttonView.getTag();
                PushItem pushItem = null;
                if (tag instanceof PushItem) {
                    pushItem = (PushItem) tag;
                }
                checkChanged(allTags.indexOf(pushItem), pushItem, isChecked);
            }
        }
    };

    /**
     * True only while populatePushTagViewHolder calls setChecked.
     */
    private boolean programmaticCheckChange = false;

    public PushSettingsRecyclerAdapter() {
        createSpinnerItems();
    }

    /**
     * Fills spinnerItems with PM hours first, "12 PM", "1 PM" up to "11 PM", then "12 AM" up to
     * "11 AM"; loop value 0 is written as 12 because a 12-hour clock has no hour 0.
     */
    private void createSpinnerItems() {
        List<String> am = new ArrayList<>();
        List<String> pm = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            int hour = i;
            if (i == 0) {
                hour = 12;
            }
            am.add(String.valueOf(hour) + AM);
            pm.add(String.valueOf(hour) + PM);
        }
        spinnerItems.addAll(pm);
        spinnerItems.addAll(am);
    }

    /**
     * A null list is replaced by an empty one through a recursive call; this method sends no
     * change notification to the RecyclerView.
     */
    public void setAllTags(List<PushItem> items) {
        if (items == null) {
            setAllTags(new ArrayList<>());
            return;
        }
        allTags = items;
    }

    /**
     * Dispatches on the item's concrete type; items of any other type, including null, are
     * dropped, and the only caller has already checked that callback is non-null.
     */
    private void checkChanged(int index, PushItem pushItem, boolean isChecked) {
        if (pushItem instanceof PushTagItem) {
            callback.checkForTagChanged((PushTagItem) pushItem, index, isChecked);
        } else if (pushItem instanceof OrganizationPushItem) {
            callback.checkForOrgChanged((OrganizationPushItem) pushItem, index, isChecked);
        } else if (pushItem instanceof PushNotificationsEnabledItem) {
            callback.checkForPushNotificationsChanged((PushNotificationsEnabledItem) pushItem, index, isChecked);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type not handled below; getItemViewType returns only the four
        // handled ids.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TAG_ROW:
                View view = inflater.inflate(R.layout.switch_settings_row, parent, false);
                viewHolder = new PushTagRowViewHolder(view);
                break;
            case HEADER_ROW:
                view = inflater.inflate(R.layout.layout_org_header, parent, false);
                viewHolder = new HeaderRowViewHolder(view);
                break;
            case QUIET_TIME_TOGGLE:
                view = inflater.inflate(R.layout.switch_settings_row, parent, false);
                viewHolder = new PushTagRowViewHolder(view);
                break;
            case QUIET_TIME_INTERVAL:
                view = inflater.inflate(R.layout.quiet_time_start_end_layout, parent, false);
                viewHolder = new QuietTimeIntervalViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch needs the item type and the holder type to agree; a pairing that matches
        // none of them leaves the holder unchanged.
        PushItem pushItem = allTags.get(position);

        if (pushItem instanceof PushTagItem && holder instanceof PushTagRowViewHolder) {
            PushTagRowViewHolder tagHolder = (PushTagRowViewHolder) holder;
            PushTagItem tagItem = (PushTagItem) pushItem;
            populatePushTagViewHolder(tagHolder, pushItem, tagItem.getDisplayName(), position,
                    tagItem.isSubscribed());
            // A tag switch is disabled when its item reports push as off, while the organization
            // and push-enabled switches below are always enabled.
            tagHolder.switchTag.setEnabled(tagItem.isPushEnabled());
        }
        else if (pushItem instanceof PushTitleItem && holder instanceof HeaderRowViewHolder) {
            PushTitleItem titleItem = (PushTitleItem) pushItem;
            HeaderRowViewHolder headerHolder = (HeaderRowViewHolder) holder;
            String title = titleItem.getTitle();
            // The shared header layout has a search button that these settings headers hide.
            headerHolder.searchButton.setVisibility(View.GONE);
            headerHolder.titleTextView.setTextSize(20f);
            headerHolder.titleTextView.setText(title);
        }
        else if (pushItem instanceof OrganizationPushItem && holder instanceof PushTagRowViewHolder) {
            PushTagRowViewHolder tagHolder = (PushTagRowViewHolder) holder;
            OrganizationPushItem organizationPushItem = (OrganizationPushItem) pushItem;
            populatePushTagViewHolder(tagHolder, pushItem, organizationPushItem.getOrganization().getName(),
                    position, organizationPushItem.isSubscribed());
            tagHolder.switchTag.setEnabled(true);
        }
        else if (pushItem instanceof PushNotificationsEnabledItem && holder instanceof PushTagRowViewHolder) {
            PushTagRowViewHolder tagHolder = (PushTagRowViewHolder) holder;
            tagHolder.tagTxt.setTypeface(Typeface.DEFAULT_BOLD);
            tagHolder.tagTxt.setTextSize(17f);
            PushNotificationsEnabledItem pushNotificationsEnabledItem = (PushNotificationsEnabledItem) pushItem;
            populatePushTagViewHolder(tagHolder, pushItem, pushNotificationsEnabledItem.getTitle(),
                    position, pushNotificationsEnabledItem.arePushNotificationsEnabled());
            tagHolder.switchTag.setEnabled(true);
        }
        else if (pushItem instanceof QuietTimeToggleItem && holder instanceof PushTagRowViewHolder) {
            PushTagRowViewHolder tagHolder = (PushTagRowViewHolder) holder;
            tagHolder.tagTxt.setTypeface(Typeface.DEFAULT_BOLD);
            tagHolder.tagTxt.setTextSize(17f);
            QuietTimeToggleItem toggleItem = (QuietTimeToggleItem) pushItem;
            String title = toggleItem.getText();
            boolean enabled = toggleItem.isEnabled();
            tagHolder.tagTxt.setText(title);
            // The previous bind's listener is removed first, so showing the saved state is not
            // reported as a change.
            tagHolder.switchTag.setOnCheckedChangeListener(null);
            tagHolder.switchTag.setChecked(enabled);
            // Captures this bind's position and calls quietTimeChanged directly rather than going
            // through internalCheckListener, so this switch needs no tag.
            tagHolder.switchTag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (callback != null) {
                        callback.quietTimeChanged(position, isChecked);
                    }
                }
            });
        }
        else if (pushItem instanceof QuietTimeIntervalItem && holder instanceof QuietTimeIntervalViewHolder) {
            QuietTimeIntervalViewHolder startEndHolder = (QuietTimeIntervalViewHolder) holder;
            QuietTimeIntervalItem intervalItem = (QuietTimeIntervalItem) pushItem;
            // Each of the 24 hours maps to one of the 24 spinnerItems labels, so the indexOf calls
            // below always find these strings in the full list.
            String startHour = getHourStringFromDate(intervalItem.getStart());
            String endHour = getHourStringFromDate(intervalItem.getEnd());
            // The start list leaves out the current end hour and the end list leaves out the
            // current start hour. For example, start 22:00 and end 06:00 give a start list without
            // "6 AM" and an end list without "10 PM".
            List<String> startSpinnerItems = new ArrayList<>(spinnerItems);
            startSpinnerItems.remove(startSpinnerItems.indexOf(endHour));
            startEndHolder.startTimeSpinner.setItems(startSpinnerItems);
            startEndHolder.startTimeSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                    if (callback != null) {
                        callback.startTimeChanged(position, (String) item, intervalItem);
                    }
                }
            });
            // When start and end are the same hour, that label was removed from this list, so
            // indexOf gives -1 and the first remaining label is selected; the end spinner uses the
            // same fallback.
            int startIndex = startSpinnerItems.indexOf(startHour);
            if (startIndex == -1) {
                startIndex = 0;
            }
            startEndHolder.startTimeSpinner.setSelectedIndex(startIndex);

            List<String> endSpinnerItems = new ArrayList<>(spinnerItems);
            endSpinnerItems.remove(endSpinnerItems.indexOf(startHour));

            int endIndex = endSpinnerItems.indexOf(endHour);
            if (endIndex == -1) {
                endIndex = 0;
            }
            startEndHolder.endTimeSpinner.setItems(endSpinnerItems);
            startEndHolder.endTimeSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(MaterialSpinner view, int selectedPosition, long id, Object item) {
                    if (callback != null) {
                        // Reports the adapter position of the row, not the selected spinner index
                        callback.endTimeChanged(position, (String) item, intervalItem);
                    }
                }
            });
            startEndHolder.endTimeSpinner.setSelectedIndex(endIndex);
        }
    }

    /**
     * Calendar.getInstance uses the device's default time zone, so a Date is read as local time;
     * 15:40 local gives 15.
     */
    private int hourOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Converts the 24-hour value to the spinner label format: 0 gives "12 AM", 9 gives "9 AM", 12
     * gives "12 PM" and 15 gives "3 PM".
     */
    private String getHourStringFromDate(Date date) {
        int hour = hourOfDay(date);
        String meridian = PM;
        if (hour == 0) {
            meridian = AM;
            hour = 12;
        }
        else if (hour == 12) {
            meridian = PM;
        }
        else if (hour > 12) {
            hour = hour - 12;
        }
        else {
            meridian = AM;
        }
        return String.valueOf(hour) + meridian;
    }

    /**
     * Stores the item as the switch's tag for internalCheckListener, then sets the saved state
     * with the listener removed and the flag raised, so binding a recycled row is not reported as
     * a change; the listener goes back on only after setChecked.
     */
    private void populatePushTagViewHolder(PushTagRowViewHolder holder, PushItem item, String titleText, int position, boolean isChecked) {
        holder.tagTxt.setText(titleText);
        holder.switchTag.setTag(item);
        holder.switchTag.setOnCheckedChangeListener(null);
        programmaticCheckChange = true;
        holder.switchTag.setChecked(isChecked);
        programmaticCheckChange = false;
        holder.switchTag.setOnCheckedChangeListener(internalCheckListener);
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not a title, interval or toggle, including tag, organization and
        // push-enabled items, gets TAG_ROW.
        PushItem pushItem = allTags.get(position);
        int viewType = TAG_ROW;
        if (pushItem instanceof PushTitleItem) {
            viewType = HEADER_ROW;
        }
        else if (pushItem instanceof QuietTimeIntervalItem) {
            viewType = QUIET_TIME_INTERVAL;
        }
        else if (pushItem instanceof QuietTimeToggleItem) {
            viewType = QUIET_TIME_TOGGLE;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        return allTags.size();
    }

    /**
     * Values are hour labels such as "3 PM"; index is the row's place in allTags, except that
     * startTimeChanged gets the selected index within the start spinner's reduced list.
     */
    public interface Callback {
        void checkForTagChanged(PushTagItem tagItem, int index, boolean isChecked);
        void checkForOrgChanged(OrganizationPushItem tagItem, int index, boolean isChecked);
        void checkForPushNotificationsChanged(PushNotificationsEnabledItem item, int index, boolean isChecked);
        void startTimeChanged(int index, String value, QuietTimeIntervalItem item);
        void endTimeChanged(int index, String value, QuietTimeIntervalItem item);
        void quietTimeChanged(int index, boolean enabled);
    }
}
