/*
 * Keeps string-keyed entries in insertion order; both getters return the same live map, so changes
 * made through either one show in the other.
 */
package app.state2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StateStore {
    private final Map<String, Object> entries = new LinkedHashMap();
    private final List<Object> items = new ArrayList();

    public final Map<String, Object> getEntries() {
        return this.entries;
    }

    public final Map<String, Object> getReadOnlyEntries() {
        return this.entries;
    }
}
