/*
 * Row holding the quiet time's start and end dates; all instances are equal and hash to 3, so the
 * row's identity never depends on its times.
 */
package com.fenbevex.newsapps.model.push;

import java.util.Date;

/**
 * The quiet time's start and end.
 */
public class QuietTimeIntervalItem implements PushItem {

    private final Date start;
    private final Date end;

    public QuietTimeIntervalItem(Date start, Date end) {
        this.start = start;
        this.end = end;
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof QuietTimeIntervalItem;
    }

    @Override
    public int hashCode() {
        return 3;
    }
}
