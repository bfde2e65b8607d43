// Stand-in for Firebase Realtime Database's client: an in-memory tree for the whole process; writes
// are applied at the call, listeners and write tasks are completed later on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** The whole tree: null, a leaf, or a Map<String, Object> (see Values). Guarded by this. */
    private Object root;
    private final List<Query> listenerQueries = new ArrayList<>();
    private final List<ValueEventListener> listeners = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    /**
     * Applies every (path -> already converted value) change now, schedules one event for each
     * value listener at, under or above a changed path, and returns a task completed on the main
     * looper after those events.
     */
    synchronized Task<Void> write(Map<List<String>, Object> changes) {
        for (Map.Entry<List<String>, Object> change : changes.entrySet()) {
            root = put(root, change.getKey(), 0, change.getValue());
        }
        for (int i = 0; i < listenerQueries.size(); i++) {
            Query query = listenerQueries.get(i);
            for (List<String> written : changes.keySet()) {
                if (isPrefix(written, query.path) || isPrefix(query.path, written)) {
                    deliver(query, listeners.get(i), false);
                    break;
                }
            }
        }
        final TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        post(new Runnable() {
            @Override
            public void run() {
                done.setResult(null);
            }
        });
        return done.getTask();
    }

    /** Schedules the current value for the listener, and keeps it for later changes unless once. */
    synchronized void listen(Query query, ValueEventListener listener, boolean once) {
        if (!once) {
            listenerQueries.add(query);
            listeners.add(listener);
        }
        deliver(query, listener, once);
    }

    synchronized void unlisten(ValueEventListener listener) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i) == listener) {
                listeners.remove(i);
                listenerQueries.remove(i);
            }
        }
    }

    /** Copies the query's data now and hands the copy to the listener from the main looper. */
    private void deliver(Query query, final ValueEventListener listener, final boolean once) {
        final DataSnapshot snapshot = snapshot(query);
        post(new Runnable() {
            @Override
            public void run() {
                if (once || isListening(listener)) {
                    listener.onDataChange(snapshot);
                }
            }
        });
    }

    private synchronized boolean isListening(ValueEventListener listener) {
        return listeners.contains(listener);
    }

    @SuppressWarnings("unchecked")
    private DataSnapshot snapshot(Query query) {
        Object node = root;
        for (String key : query.path) {
            node = node instanceof Map ? ((Map<String, Object>) node).get(key) : null;
        }
        String key = query.path.isEmpty() ? null : query.path.get(query.path.size() - 1);
        if (!(node instanceof Map) || (query.orderBy == null && query.limit == 0)) {
            return new DataSnapshot(key, Values.copy(node), null);
        }
        Map<String, Object> map = (Map<String, Object>) node;
        List<String> order = Values.orderedKeys(map, query.orderBy, query.limit);
        Map<String, Object> selected = Values.newMap();
        for (String child : order) {
            selected.put(child, Values.copy(map.get(child)));
        }
        return new DataSnapshot(key, selected.isEmpty() ? null : selected, order);
    }

    /** Returns node with value stored at path[i..]; a null result means the node is now empty. */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        if (!(node instanceof Map)) {
            if (value == null) {
                return node;
            }
            node = Values.newMap();
        }
        Map<String, Object> map = (Map<String, Object>) node;
        String key = path.get(i);
        Object child = put(map.get(key), path, i + 1, value);
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : map;
    }

    private static boolean isPrefix(List<String> prefix, List<String> path) {
        return prefix.size() <= path.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
