// Stand-in for Firebase Firestore (not served here): an in-memory store in this process, see FirebaseFirestore.
package com.google.firebase.firestore;

public final class SnapshotMetadata {
    private final boolean fromCache;

    SnapshotMetadata(boolean fromCache) { this.fromCache = fromCache; }

    public boolean isFromCache() { return fromCache; }
}
