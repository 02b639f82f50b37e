// Stand-in for Firebase Firestore (not served here): an in-memory store in this process, see FirebaseFirestore.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    public FirebaseFirestoreException(String message) { super(message); }
}
