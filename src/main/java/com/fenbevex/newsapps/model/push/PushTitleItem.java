/*
 * Immutable heading row whose equality and hash come from its title text, which must not be null.
 */
package com.fenbevex.newsapps.model.push;

/**
 * A section title.
 */
public class PushTitleItem implements PushItem {

    private final String title;

    public PushTitleItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PushTitleItem && title.equals(((PushTitleItem) o).title);
    }

    @Override
    public int hashCode() {
        return title.hashCode();
    }
}
