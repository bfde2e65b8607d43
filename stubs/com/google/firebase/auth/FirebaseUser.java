// Stand-in for Firebase Auth's FirebaseUser: the signed-in account's uid, and email and name when
// the credential carried them.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;
    private final String email;
    private final String displayName;

    FirebaseUser(String uid, String email, String displayName) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    /** May be null. */
    public String getEmail() {
        return email;
    }

    /** May be null. */
    public String getDisplayName() {
        return displayName;
    }
}
