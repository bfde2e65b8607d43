// Stand-in for Firebase Realtime Database's Query: a location plus an optional orderByChild and
// limitToFirst, read through value listeners on the in-memory database.
package com.google.firebase.database;

import java.util.List;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    /** Child path the children are ordered by, or null for key order. */
    final String orderBy;
    /** Maximum number of children, or 0 for all. */
    final int limit;

    Query(FirebaseDatabase database, List<String> path, String orderBy, int limit) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.limit = limit;
    }

    public Query orderByChild(String path) {
        if (path == null || Values.parsePath(path).isEmpty()) {
            throw new IllegalArgumentException("orderByChild needs a child path");
        }
        return new Query(database, this.path, path, limit);
    }

    public Query limitToFirst(int limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("limitToFirst needs a positive limit");
        }
        return new Query(database, path, orderBy, limit);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener, false);
        return listener;
    }

    /** Stops the listener's later events, those already scheduled included. */
    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(this, listener, true);
    }
}
