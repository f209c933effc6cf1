package com.fenbevex.newsapps.view.bottomnavigation;

import android.graphics.drawable.Drawable;

/**
 * One tab of the bottom bar: its title and icon.
 */
public class AHBottomNavigationItem {

    private final String title;
    private final Drawable drawable;

    /**
     * @param color the item's colour for a bar coloured by its selected item, which this bar is not
     */
    public AHBottomNavigationItem(String title, Drawable drawable, int color) {
        this.title = title;
        this.drawable = drawable;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
