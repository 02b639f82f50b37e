// Stands in for Firebase Auth's FirebaseUserMetadata (not served here): when the local account was made.
package com.google.firebase.auth;

public class FirebaseUserMetadata {
    private final long creationTimestamp;

    FirebaseUserMetadata(long creationTimestamp) {
        this.creationTimestamp = creationTimestamp;
    }

    public long getCreationTimestamp() {
        return creationTimestamp;
    }
}
