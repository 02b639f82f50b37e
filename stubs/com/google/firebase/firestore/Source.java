// Stand-in for Firebase Firestore (not served here): an in-memory store in this process, see FirebaseFirestore.
package com.google.firebase.firestore;

/** Where a read comes from; CACHE marks the result as read from the cache. */
public enum Source { DEFAULT, SERVER, CACHE }
