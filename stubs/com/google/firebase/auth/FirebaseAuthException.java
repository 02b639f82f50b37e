// Stands in for Firebase Auth's FirebaseAuthException (not served here): a failure with the SDK's message text.
package com.google.firebase.auth;

public class FirebaseAuthException extends Exception {
    public FirebaseAuthException(String message) {
        super(message);
    }
}
