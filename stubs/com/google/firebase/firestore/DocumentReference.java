// Stand-in for Firebase Firestore (not served here): an in-memory store in this process, see FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    final FirebaseFirestore db;
    final String path;

    DocumentReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = FirebaseFirestore.norm(path);
        if (FirebaseFirestore.segments(path) % 2 != 0)
            throw new IllegalArgumentException("Invalid document reference, it has an odd number of segments: " + path);
    }

    public String getId() { return path.substring(path.lastIndexOf('/') + 1); }

    public String getPath() { return path; }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(db, path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() { return get(Source.DEFAULT); }

    /** Source.CACHE reads the same in-memory store but marks the result as coming from the cache. */
    public Task<DocumentSnapshot> get(Source source) {
        synchronized (db) {
            return FirebaseFirestore.complete(
                    new DocumentSnapshot(db, path, db.docs.get(path), source == Source.CACHE), null);
        }
    }

    /** Replaces the whole document (FieldValue sentinels allowed at any depth of a map). */
    public Task<Void> set(Object data) {
        return db.write(() -> db.setDoc(path, data));
    }

    /** Sets the given fields ("a.b" reaches into maps); fails with NOT_FOUND when the document is missing. */
    public Task<Void> update(Map<String, Object> data) {
        return db.write(() -> db.updateDoc(path, data));
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        if (moreFieldsAndValues.length % 2 != 0)
            throw new IllegalArgumentException("Missing value in call to update(): field and value pairs expected");
        Map<String, Object> data = new HashMap<>();
        data.put(field, value);
        for (int i = 0; i < moreFieldsAndValues.length; i += 2) data.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        return update(data);
    }

    public Task<Void> delete() {
        return db.write(() -> db.docs.remove(path));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentReference && ((DocumentReference) o).path.equals(path) && ((DocumentReference) o).db == db;
    }

    @Override
    public int hashCode() { return path.hashCode(); }

    @Override
    public String toString() { return "DocumentReference(" + path + ")"; }
}
