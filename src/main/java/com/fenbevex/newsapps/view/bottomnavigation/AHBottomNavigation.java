package com.fenbevex.newsapps.view.bottomnavigation;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's bottom bar: a row of tabs, each an icon over its title. A tap asks the
 * listener, which selects the tab (accent colour) by answering true, or keeps the old one.
 */
public class AHBottomNavigation extends FrameLayout {

    public enum TitleState {
        ALWAYS_SHOW
    }

    public interface OnTabSelectedListener {
        /**
         * @return true to select the tab
         */
        boolean onTabSelected(int position, boolean wasSelected);
    }

    private final LinearLayout tabs;
    private final List<AHBottomNavigationItem> items = new ArrayList<>();
    private OnTabSelectedListener listener;
    private TitleState titleState;
    private int accentColor;
    private int inactiveColor;
    private int currentItem = -1;

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void addItems(List<AHBottomNavigationItem> newItems) {
        for (AHBottomNavigationItem item : newItems) {
            final int position = items.size();
            items.add(item);
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(12);
            tab.setCompoundDrawablesWithIntrinsicBounds(null, item.getDrawable(), null, null);
            tab.setOnClickListener(view -> setCurrentItem(position));
            tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        showTabs();
    }

    public void setTitleState(TitleState titleState) {
        this.titleState = titleState;
        showTabs();
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
        showTabs();
    }

    public void setInactiveColor(int inactiveColor) {
        this.inactiveColor = inactiveColor;
        showTabs();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Selects the tab as a tap does, asking the listener first.
     */
    public void setCurrentItem(int position) {
        setCurrentItem(position, true);
    }

    public void setCurrentItem(int position, boolean useCallback) {
        boolean select = !useCallback || listener == null || listener.onTabSelected(position, position == currentItem);
        if (select) {
            currentItem = position;
            showTabs();
        }
    }

    /**
     * The selected tab in the accent colour, the others in the inactive one; titles only on the
     * selected tab unless they always show.
     */
    private void showTabs() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            boolean selected = i == currentItem;
            int color = selected ? accentColor : inactiveColor;
            tab.setSelected(selected);
            tab.setText(selected || titleState == TitleState.ALWAYS_SHOW ? items.get(i).getTitle() : "");
            tab.setTextColor(color);
            Drawable icon = items.get(i).getDrawable();
            if (icon != null) {
                icon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
