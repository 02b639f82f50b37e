// Stand-in for Firebase Firestore (not served here): an in-memory store in this process, see FirebaseFirestore.
package com.google.firebase.firestore;

import java.security.SecureRandom;

public class CollectionReference extends Query {
    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    CollectionReference(FirebaseFirestore db, String path) {
        super(db, FirebaseFirestore.norm(path), null);
        if (FirebaseFirestore.segments(path) % 2 != 1)
            throw new IllegalArgumentException("Invalid collection reference, it has an even number of segments: " + path);
    }

    public String getId() { return parent.substring(parent.lastIndexOf('/') + 1); }

    public String getPath() { return parent; }

    /** A new document with a random 20-character id; nothing is written until set(). */
    public DocumentReference document() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        return document(id.toString());
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(db, parent + "/" + documentPath);
    }
}
