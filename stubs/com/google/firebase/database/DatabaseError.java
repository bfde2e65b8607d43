// Stand-in for Firebase Realtime Database's DatabaseError: the in-memory database never cancels a
// listener, so this is only the type that ValueEventListener.onCancelled names.
package com.google.firebase.database;

public class DatabaseError {
    DatabaseError() {
    }
}
