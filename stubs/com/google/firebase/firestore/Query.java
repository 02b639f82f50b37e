// Stand-in for Firebase Firestore (not served here): an in-memory store in this process, see FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * An immutable query, run against the store when get() is called. Firestore's rules: filters are ANDed;
 * numbers compare as numbers; an inequality without orderBy orders by its field; documents lacking an
 * order field are left out; ties (and queries without order) go by document path.
 */
public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    /** A cursor: field values in order (or a snapshot, whose values are read when the query runs). */
    static final class Bound {
        final Object[] values;
        final DocumentSnapshot snap;
        final boolean inclusive;

        Bound(Object[] values, DocumentSnapshot snap, boolean inclusive) {
            this.values = values;
            this.snap = snap;
            this.inclusive = inclusive;
        }
    }

    final FirebaseFirestore db;
    final String parent;  // collection path, or null for a collection group
    final String groupId; // collection id of a collection group
    List<Object[]> filters = new ArrayList<>(); // {field, op, value}
    List<Object[]> orders = new ArrayList<>();  // {field, Direction}
    long limit = -1;
    boolean limitToLast;
    Bound start, end;

    Query(FirebaseFirestore db, String parent, String groupId) {
        this.db = db;
        this.parent = parent;
        this.groupId = groupId;
    }

    private Query copy() {
        Query q = new Query(db, parent, groupId);
        q.filters = new ArrayList<>(filters);
        q.orders = new ArrayList<>(orders);
        q.limit = limit;
        q.limitToLast = limitToLast;
        q.start = start;
        q.end = end;
        return q;
    }

    Query where(String field, String op, Object value) {
        Query q = copy();
        q.filters.add(new Object[]{field, op, Values.encode(value)});
        return q;
    }

    public Query whereEqualTo(String field, Object value) { return where(field, "==", value); }

    public Query whereNotEqualTo(String field, Object value) { return where(field, "!=", value); }

    /**
     * Firestore rejects an empty list for an in filter; here an empty list is accepted, and since
     * anyEqual finds no element, it matches no document.
     */
    public Query whereIn(String field, List<? extends Object> values) { return where(field, "in", values); }

    public Query whereArrayContains(String field, Object value) { return where(field, "array-contains", value); }

    /**
     * An empty list is accepted here too, where Firestore throws; it matches nothing, because the
     * loop in matches never finds an element.
     */
    public Query whereArrayContainsAny(String field, List<? extends Object> values) { return where(field, "array-contains-any", values); }

    public Query whereGreaterThan(String field, Object value) { return where(field, ">", value); }

    public Query whereGreaterThanOrEqualTo(String field, Object value) { return where(field, ">=", value); }

    public Query orderBy(String field) { return orderBy(field, Direction.ASCENDING); }

    public Query orderBy(String field, Direction direction) {
        Query q = copy();
        q.orders.add(new Object[]{field, direction});
        return q;
    }

    /**
     * Firestore rejects a limit of zero or less. Here run cuts the result only when limit is at
     * least zero, so limit(0) gives no documents and a negative limit means no limit.
     */
    public Query limit(long limit) {
        Query q = copy();
        q.limit = limit;
        q.limitToLast = false;
        return q;
    }

    /**
     * Firestore throws for a snapshot of a document that does not exist. This stub accepts one,
     * and bound reads its position from an empty map, so each order value is null and only the
     * path follows.
     */
    public Query startAfter(DocumentSnapshot snapshot) {
        Query q = copy();
        q.start = new Bound(null, snapshot, false);
        return q;
    }

    /**
     * Firestore throws when given more values than orderBy clauses. No count check is made here: a
     * value past the order fields is compared with the document path, and any values after that
     * are ignored.
     */
    public Query startAt(Object... fieldValues) {
        Query q = copy();
        q.start = new Bound(encodeAll(fieldValues), null, true);
        return q;
    }

    public Query endAt(Object... fieldValues) {
        Query q = copy();
        q.end = new Bound(encodeAll(fieldValues), null, true);
        return q;
    }

    private static Object[] encodeAll(Object[] values) {
        Object[] out = new Object[values.length];
        for (int i = 0; i < values.length; i++) out[i] = Values.encode(values[i]);
        return out;
    }

    public Task<QuerySnapshot> get() { return get(Source.DEFAULT); }

    /** Source.CACHE reads the same in-memory store but marks the result as coming from the cache. */
    public Task<QuerySnapshot> get(Source source) {
        // Source.SERVER reads the same in-memory store as DEFAULT here, where Firestore would go
        // to the backend and fail without a connection.
        boolean cache = source == Source.CACHE;
        List<QueryDocumentSnapshot> out = new ArrayList<>();
        synchronized (db) {
            for (Map.Entry<String, Map<String, Object>> e : run())
                out.add(new QueryDocumentSnapshot(db, e.getKey(), e.getValue(), cache));
        }
        return FirebaseFirestore.complete(new QuerySnapshot(out, cache), null);
    }

    private boolean inScope(String path) {
        int cut = path.lastIndexOf('/');
        String coll = path.substring(0, cut);
        if (parent != null) return coll.equals(parent);
        return coll.substring(coll.lastIndexOf('/') + 1).equals(groupId);
    }

    /** The orderBy list the query sorts by: the given one, or the first inequality field ascending. */
    private List<Object[]> effectiveOrders() {
        if (!orders.isEmpty()) return orders;
        for (Object[] f : filters)
            if (f[1].equals("!=") || f[1].equals("not-in") || ((String) f[1]).startsWith(">") || ((String) f[1]).startsWith("<"))
                return Collections.singletonList(new Object[]{f[0], Direction.ASCENDING});
        return orders;
    }

    private Object field(String path, Map<String, Object> data, String field) {
        return field.equals("__name__") ? new DocumentReference(db, path) : Values.at(data, field);
    }

    List<Map.Entry<String, Map<String, Object>>> run() {
        List<Object[]> ords = effectiveOrders();
        List<Map.Entry<String, Map<String, Object>>> docs = new ArrayList<>();
        outer:
        for (Map.Entry<String, Map<String, Object>> e : db.docs.entrySet()) {
            if (!inScope(e.getKey())) continue;
            for (Object[] f : filters)
                if (!matches(field(e.getKey(), e.getValue(), (String) f[0]), (String) f[1], f[2])) continue outer;
            for (Object[] o : ords)
                if (field(e.getKey(), e.getValue(), (String) o[0]) == Values.MISSING) continue outer;
            docs.add(e);
        }
        docs.sort((a, b) -> compare(ords, a.getKey(), a.getValue(), position(ords, b.getKey(), b.getValue())));
        List<Map.Entry<String, Map<String, Object>>> out = new ArrayList<>();
        Object[] startPos = bound(ords, start), endPos = bound(ords, end);
        for (Map.Entry<String, Map<String, Object>> e : docs) {
            if (startPos != null) {
                int c = compare(ords, e.getKey(), e.getValue(), startPos);
                if (c < 0 || (c == 0 && !start.inclusive)) continue;
            }
            if (endPos != null) {
                int c = compare(ords, e.getKey(), e.getValue(), endPos);
                if (c > 0 || (c == 0 && !end.inclusive)) continue;
            }
            out.add(e);
        }
        if (limit >= 0 && out.size() > limit)
            out = limitToLast ? out.subList(out.size() - (int) limit, out.size()) : out.subList(0, (int) limit);
        return out;
    }

    /** A document's place in the order: its order-field values, then its path. */
    private Object[] position(List<Object[]> ords, String path, Map<String, Object> data) {
        Object[] pos = new Object[ords.size() + 1];
        for (int i = 0; i < ords.size(); i++) {
            Object v = field(path, data, (String) ords.get(i)[0]);
            pos[i] = v == Values.MISSING ? null : v;
        }
        pos[ords.size()] = new DocumentReference(db, path);
        return pos;
    }

    private Object[] bound(List<Object[]> ords, Bound b) {
        if (b == null) return null;
        return b.snap != null ? position(ords, b.snap.path, b.snap.data == null ? Collections.emptyMap() : b.snap.data) : b.values;
    }

    /** Compares a document with a position; a shorter position (a cursor of fewer values) compares on its part only. */
    private int compare(List<Object[]> ords, String path, Map<String, Object> data, Object[] pos) {
        Object[] mine = position(ords, path, data);
        for (int i = 0; i < pos.length && i < mine.length; i++) {
            Direction d = i < ords.size() ? (Direction) ords.get(i)[1]
                    : ords.isEmpty() ? Direction.ASCENDING : (Direction) ords.get(ords.size() - 1)[1];
            int c = Values.compare(mine[i], pos[i]);
            if (c != 0) return d == Direction.DESCENDING ? -c : c;
        }
        return 0;
    }

    private static boolean matches(Object v, String op, Object target) {
        if (v == Values.MISSING) return false;
        switch (op) {
            case "==": return Values.equal(v, target);
            case "!=": return !Values.equal(v, target);
            case "in": return anyEqual(target, v);
            case "not-in": return v != null && !anyEqual(target, v);
            case "array-contains": return v instanceof List && anyEqual(v, target);
            case "array-contains-any":
                if (!(v instanceof List)) return false;
                for (Object t : (List<?>) target) if (anyEqual(v, t)) return true;
                return false;
            default: // <, <=, >, >=: only values of the same kind compare
                if (Values.rank(v) != Values.rank(target) || v == null) return false;
                int c = Values.compare(v, target);
                switch (op) {
                    case "<": return c < 0;
                    case "<=": return c <= 0;
                    case ">": return c > 0;
                    default: return c >= 0;
                }
        }
    }

    private static boolean anyEqual(Object list, Object value) {
        for (Object o : (List<?>) list) if (Values.equal(o, value)) return true;
        return false;
    }
}
