// Stand-in for Firebase Realtime Database's DatabaseReference: a '/'-separated location in the
// in-memory database that can be written; the write is applied at the call, its task completes on
// the main looper.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, Collections.unmodifiableList(path), null, 0);
    }

    public DatabaseReference child(String path) {
        List<String> keys = Values.parsePath(path);
        if (keys.isEmpty()) {
            throw new IllegalArgumentException("child needs a non-empty path, got '" + path + "'");
        }
        List<String> full = new ArrayList<>(this.path);
        full.addAll(keys);
        return new DatabaseReference(database, full);
    }

    /** The last key of the path, or null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Replaces the value here; null removes it. */
    public Task<Void> setValue(Object value) {
        return database.write(Collections.singletonMap(path, Values.toTree(value)));
    }

    /** Sets each (child path -> value) pair as setValue would, leaving other children alone. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<List<String>, Object> changes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            List<String> full = new ArrayList<>(path);
            full.addAll(Values.parsePath(entry.getKey()));
            changes.put(full, Values.toTree(entry.getValue()));
        }
        return database.write(changes);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }
}
