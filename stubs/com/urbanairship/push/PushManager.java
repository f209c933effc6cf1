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
    private boolean userNotificationsEnabled;
    private boolean quietTimeEnabled;

    public void setTags(Set<String> tags) {
        // Stores tags exactly as given, while the SDK trims them and drops blank or overlong ones.
        this.tags.clear();
        this.tags.addAll(tags);
    }

    public Set<String> getTags() {
        return new HashSet<>(tags);
    }

    public TagGroupsEditor editTagGroups() {
        return new TagGroupsEditor(this);
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        userNotificationsEnabled = enabled;
    }

    public boolean getUserNotificationsEnabled() {
        return userNotificationsEnabled;
    }

    public void setQuietTimeEnabled(boolean enabled) {
        quietTimeEnabled = enabled;
    }

    public boolean isQuietTimeEnabled() {
        return quietTimeEnabled;
    }

    /**
     * Host side: the tags of a tag group.
     */
    public Set<String> getTagGroup(String group) {
        Set<String> tags = tagGroups.get(group);
        return tags != null ? new HashSet<>(tags) : new HashSet<String>();
    }

    public Date[] getQuietTimeInterval() {
        return quietTimeInterval;
    }

    public void setQuietTimeInterval(Date start, Date end) {
        quietTimeInterval = new Date[]{start, end};
    }
}
