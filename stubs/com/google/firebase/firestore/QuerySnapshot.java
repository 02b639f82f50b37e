// Stand-in for Firebase Firestore (not served here): an in-memory store in this process, see FirebaseFirestore.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    private final List<QueryDocumentSnapshot> docs;
    private final SnapshotMetadata metadata;

    QuerySnapshot(List<QueryDocumentSnapshot> docs, boolean fromCache) {
        this.docs = docs;
        // The metadata holds only the cache flag, while Firestore's also reports pending local
        // writes.
        this.metadata = new SnapshotMetadata(fromCache);
    }

    public List<DocumentSnapshot> getDocuments() { return new ArrayList<>(docs); }

    public int size() { return docs.size(); }

    public boolean isEmpty() { return docs.isEmpty(); }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() { return new ArrayList<>(docs).iterator(); }

    public <T> List<T> toObjects(Class<T> clazz) {
        List<T> out = new ArrayList<>();
        for (QueryDocumentSnapshot d : docs) out.add(d.toObject(clazz));
        return out;
    }

    public SnapshotMetadata getMetadata() { return metadata; }
}
