// Stand-in for Firebase Auth's GoogleAuthProvider: wraps a Google ID token (a JWT whose payload may
// carry "sub", "email" and "name") and/or access token into a credential.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    /** Either token may be null; signing in with neither fails the sign-in task. */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential("google.com", idToken, accessToken);
    }
}
