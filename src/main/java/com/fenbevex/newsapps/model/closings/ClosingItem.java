package com.fenbevex.newsapps.model.closings;

/**
 * A closings card: its row (-1 for none), the number of closings and the page listing them.
 */
public class ClosingItem {

    private final int position;
    private final int count;
    private final String url;

    public ClosingItem(int position, int count, String url) {
        this.position = position;
        this.count = count;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
