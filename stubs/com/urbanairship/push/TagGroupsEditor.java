// Stand-in for Urban Airship's TagGroupsEditor: collects tag group changes and applies them to the
// push manager.
package com.urbanairship.push;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TagGroupsEditor {

    private final PushManager pushManager;
    private final List<Runnable> changes = new ArrayList<>();

    TagGroupsEditor(PushManager pushManager) {
        this.pushManager = pushManager;
    }

    public TagGroupsEditor setTags(final String group, final Set<String> tags) {
        changes.add(new Runnable() {
            @Override
            public void run() {
                pushManager.tagGroups.put(group, new HashSet<>(tags));
            }
        });
        return this;
    }

    /**
     * Applies the queued changes to memory at once, in order, while the SDK uploads them.
     */
    public void apply() {
        for (Runnable change : changes) {
            change.run();
        }
        changes.clear();
    }
}
