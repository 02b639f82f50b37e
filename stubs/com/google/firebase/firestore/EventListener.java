// Stand-in for Firebase Firestore (not served here): an in-memory store in this process, see FirebaseFirestore.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
