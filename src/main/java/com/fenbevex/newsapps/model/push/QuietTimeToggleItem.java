/*
 * Row holding the quiet time switch's label and state; all instances are equal and hash to the
 * constant 2, whatever the label or state.
 */
package com.fenbevex.newsapps.model.push;

/**
 * The quiet time switch.
 */
public class QuietTimeToggleItem implements PushItem {

    private final String text;
    private final boolean enabled;

    public QuietTimeToggleItem(String text, boolean enabled) {
        this.text = text;
        this.enabled = enabled;
    }

    public String getText() {
        return text;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof QuietTimeToggleItem;
    }

    @Override
    public int hashCode() {
        return 2;
    }
}
