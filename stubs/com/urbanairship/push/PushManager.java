// Stand-in for Urban Airship's PushManager: the device's tags, tag groups and quiet time, in
// memory.
package com.urbanairship.push;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PushManager {

    private final Set<String> tags = new HashSet<>();
    final Map<String, Set<String>> tagGroups = new HashMap<>();
    private Date[] quietTimeInterval;

    public void setTags(Set<String> tags) {
        this.tags.clear();
        this.tags.addAll(tags);
    }

    public Set<String> getTags() {
        return new HashSet<>(tags);
    }

    public TagGroupsEditor editTagGroups() {
        return new TagGroupsEditor(this);
    }

    public Date[] getQuietTimeInterval() {
        return quietTimeInterval;
    }

    public void setQuietTimeInterval(Date start, Date end) {
        quietTimeInterval = new Date[]{start, end};
    }
}
