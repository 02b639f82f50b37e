// Stand-in for Firebase Firestore (not served here): an in-memory store in this process, see FirebaseFirestore.
package com.google.firebase.firestore;

import androidx.annotation.Nullable;
import java.util.Map;

/** A document as read at one moment; fields are copied out on every get, as the SDK does. */
public class DocumentSnapshot {
    final FirebaseFirestore db;
    final String path;
    final Map<String, Object> data; // the store's map, never changed after it was written; null when missing
    private final SnapshotMetadata metadata;

    DocumentSnapshot(FirebaseFirestore db, String path, Map<String, Object> data, boolean fromCache) {
        this.db = db;
        this.path = path;
        this.data = data;
        this.metadata = new SnapshotMetadata(fromCache);
    }

    public boolean exists() { return data != null; }

    public String getId() { return path.substring(path.lastIndexOf('/') + 1); }

    /** Raw value at a field path ("a.b" reaches into maps), or null when missing (nullable, so Kotlin's toString() gives "null"). */
    @Nullable
    public Object get(String field) {
        Object v = data == null ? Values.MISSING : Values.at(data, field);
        return v == Values.MISSING ? null : Values.copy(v);
    }

    public String getString(String field) { return (String) get(field); }

    public Long getLong(String field) {
        Number n = (Number) get(field);
        return n == null ? null : n.longValue();
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getData() { return data == null ? null : (Map<String, Object>) Values.copy(data); }

    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : Values.toObject(data, valueType);
    }

    public SnapshotMetadata getMetadata() { return metadata; }
}
