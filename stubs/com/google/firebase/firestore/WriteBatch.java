// Stand-in for Firebase Firestore (not served here): an in-memory store in this process, see FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Writes applied together at commit(): all of them, or none when one fails. */
public class WriteBatch {
    public interface Function {
        void apply(WriteBatch batch);
    }

    interface Op {
        void run() throws FirebaseFirestoreException;
    }

    private final FirebaseFirestore db;
    private final List<Op> ops = new ArrayList<>();

    WriteBatch(FirebaseFirestore db) { this.db = db; }

    public WriteBatch set(DocumentReference ref, Object data) {
        ops.add(() -> db.setDoc(ref.path, data));
        return this;
    }

    public WriteBatch update(DocumentReference ref, Map<String, Object> data) {
        ops.add(() -> db.updateDoc(ref.path, data));
        return this;
    }

    public Task<Void> commit() {
        return db.write(() -> {
            for (Op op : ops) op.run();
        });
    }
}
