// Stand-in for Firebase Firestore (not served here): an in-memory store in this process, see FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import java.util.ArrayList;
import java.util.List;

/** Write sentinels; each works out the new value from the field's old one when the write is applied. */
public abstract class FieldValue {
    FieldValue() {}

    /** old is the field's current value, or null when the field is missing. */
    abstract Object apply(Object old);

    public static FieldValue serverTimestamp() {
        return new FieldValue() {
            Object apply(Object old) { return Timestamp.now(); }
        };
    }

    /** Adds to a number field; a missing or non-number field counts as 0. */
    public static FieldValue increment(long l) {
        return new FieldValue() {
            Object apply(Object old) {
                if (old instanceof Double) return (Double) old + l;
                return old instanceof Long ? (Long) old + l : (Object) l;
            }
        };
    }

    /** Adds each element not already in the array; a missing or non-array field becomes a new array. */
    public static FieldValue arrayUnion(Object... elements) {
        return new FieldValue() {
            Object apply(Object old) {
                List<Object> out = old instanceof List ? new ArrayList<>((List<?>) old) : new ArrayList<>();
                for (Object e : elements) {
                    Object v = Values.encode(e);
                    boolean present = false;
                    for (Object o : out) present |= Values.equal(o, v);
                    if (!present) out.add(v);
                }
                return out;
            }
        };
    }

    /** Removes every element equal to one given; a missing or non-array field becomes an empty array. */
    public static FieldValue arrayRemove(Object... elements) {
        return new FieldValue() {
            Object apply(Object old) {
                List<Object> out = old instanceof List ? new ArrayList<>((List<?>) old) : new ArrayList<>();
                for (Object e : elements) {
                    Object v = Values.encode(e);
                    out.removeIf(o -> Values.equal(o, v));
                }
                return out;
            }
        };
    }
}
