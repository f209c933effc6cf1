package com.fenbevex.newsapps.model.settings;

/**
 * The row that leads to the no-ads purchase.
 */
public class RemoveAdRowItem extends TextViewRowItem {

    public RemoveAdRowItem(String title) {
        super(title);
    }
}
