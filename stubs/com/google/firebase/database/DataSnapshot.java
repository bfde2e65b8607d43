// Stand-in for Firebase Realtime Database's DataSnapshot: an immutable copy of the data at a
// location (or query) taken when its event was scheduled.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    /** null, a leaf, or a Map never modified after construction. */
    private final Object value;
    /** The query's child order, or null for key order. */
    private final List<String> order;

    DataSnapshot(String key, Object value, List<String> order) {
        this.key = key;
        this.value = value;
        this.order = order;
    }

    public String getKey() {
        return key;
    }

    /** A fresh copy of the data: a Map, Long, Double, Boolean, String, or null when absent. */
    public Object getValue() {
        return Values.copy(value);
    }

    /**
     * The data as Boolean, Long, Integer, Double, String (each null when absent or of another
     * type) or as a bean filled through its no-argument constructor (null when absent).
     */
    public <T> T getValue(Class<T> type) {
        return Values.toObject(value, type);
    }

    /** The children in the query's order (by key when there is no query order). */
    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) value;
            for (String child : order != null ? order : map.keySet()) {
                children.add(new DataSnapshot(child, map.get(child), null));
            }
        }
        return children;
    }

    @SuppressWarnings("unchecked")
    public DataSnapshot child(String path) {
        List<String> keys = Values.parsePath(path);
        if (keys.isEmpty()) {
            throw new IllegalArgumentException("child needs a non-empty path, got '" + path + "'");
        }
        Object node = value;
        for (String k : keys) {
            node = node instanceof Map ? ((Map<String, Object>) node).get(k) : null;
        }
        return new DataSnapshot(keys.get(keys.size() - 1), node, null);
    }
}
