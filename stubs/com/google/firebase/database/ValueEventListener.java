// Stand-in for Firebase Realtime Database's ValueEventListener: receives the value at a location
// (or query) once, or at first and then after every change.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
