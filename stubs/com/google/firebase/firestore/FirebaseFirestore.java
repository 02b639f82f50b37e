// Stand-in for Firebase Firestore (firebase-firestore is not served here). An in-memory document store in this
// process with Firestore's query, write and mapping rules as the app relies on them. Writes apply at once, in call
// order; every Task completes on the main looper, as the SDK's do. At first use the store loads a seed file: the
// system property calretra.seed names it, else the class-path resource /firebase-seed.json. Seed format: a JSON
// object {"documents": {"coll/doc": {fields}, "coll/doc/sub/doc": {...}}} (other keys ignored); integers load as
// Long, decimals as Double, {"__timestamp": "2024-05-01T12:00:00Z"} as a Timestamp, {"__ref": "users/abc"} as a
// DocumentReference. loadBundle reads the documented bundle format (length-prefixed JSON elements).
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.Timestamp;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    /** Documents by path; a stored map is never changed, a write puts a new one. */
    final TreeMap<String, Map<String, Object>> docs = new TreeMap<>();
    private final Map<String, Query> namedQueries = new HashMap<>();

    private FirebaseFirestore() {}

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
            instance.loadSeed();
        }
        return instance;
    }

    /** For tests: drops all data and named queries, and loads the seed again (calretra.seed is read anew). */
    public static void resetForTests() {
        FirebaseFirestore db = getInstance();
        synchronized (db) {
            db.docs.clear();
            db.namedQueries.clear();
            db.loadSeed();
        }
    }

    public CollectionReference collection(String collectionPath) { return new CollectionReference(this, collectionPath); }

    /** Every collection with this id, at any depth. */
    public Query collectionGroup(String collectionId) { return new Query(this, null, collectionId); }

    public DocumentReference document(String documentPath) { return new DocumentReference(this, documentPath); }

    public WriteBatch batch() { return new WriteBatch(this); }

    public Task<Void> runBatch(WriteBatch.Function function) {
        WriteBatch batch = batch();
        function.apply(batch);
        return batch.commit();
    }

    /** A path without leading or trailing '/'; an empty segment is an error, as in the SDK. */
    static String norm(String path) {
        String p = path.replaceAll("^/+|/+$", "");
        if (p.isEmpty() || p.contains("//")) throw new IllegalArgumentException("Invalid path: " + path);
        return p;
    }

    static int segments(String path) { return norm(path).split("/").length; }

    /** A Task finished on the main looper with this result or error. */
    static <T> Task<T> complete(T result, Exception error) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) source.setException(error);
            else source.setResult(result);
        });
        return source.getTask();
    }

    /** Runs writes as one: on failure the store is put back as it was and the Task fails. */
    synchronized Task<Void> write(WriteBatch.Op op) {
        TreeMap<String, Map<String, Object>> before = new TreeMap<>(docs);
        try {
            op.run();
        } catch (FirebaseFirestoreException | RuntimeException e) {
            docs.clear();
            docs.putAll(before);
            return complete(null, e);
        }
        return complete(null, null);
    }

    @SuppressWarnings("unchecked")
    void setDoc(String path, Object data) {
        docs.put(path, (Map<String, Object>) Values.encode(data, docs.get(path)));
    }

    @SuppressWarnings("unchecked")
    void updateDoc(String path, Map<String, Object> fields) throws FirebaseFirestoreException {
        Map<String, Object> old = docs.get(path);
        if (old == null) throw new FirebaseFirestoreException("NOT_FOUND: No document to update: " + path);
        Map<String, Object> out = (Map<String, Object>) Values.copy(old);
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            String[] parts = e.getKey().split("\\.");
            Map<String, Object> cur = out;
            for (int i = 0; i < parts.length - 1; i++) {
                if (!(cur.get(parts[i]) instanceof Map)) cur.put(parts[i], new HashMap<String, Object>());
                cur = (Map<String, Object>) cur.get(parts[i]);
            }
            String last = parts[parts.length - 1];
            cur.put(last, Values.encode(e.getValue(), cur.get(last)));
        }
        docs.put(path, out);
    }


    // ---- seed

    @SuppressWarnings("unchecked")
    private void loadSeed() {
        String file = System.getProperty("calretra.seed");
        try (InputStream in = file != null && !file.isEmpty() ? new FileInputStream(file)
                : FirebaseFirestore.class.getResourceAsStream("/firebase-seed.json")) {
            if (in == null) return;
            JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject documents = root.getAsJsonObject("documents");
            if (documents == null) return;
            for (Map.Entry<String, JsonElement> e : documents.entrySet()) {
                if (segments(e.getKey()) % 2 != 0) throw new IllegalArgumentException("not a document path: " + e.getKey());
                docs.put(e.getKey(), (Map<String, Object>) fromSeed(e.getValue()));
            }
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Cannot load the Firestore seed " + (file != null ? file : "/firebase-seed.json"), e);
        }
    }

    private Object fromSeed(JsonElement j) {
        if (j.isJsonNull()) return null;
        if (j.isJsonPrimitive()) {
            if (j.getAsJsonPrimitive().isBoolean()) return j.getAsBoolean();
            if (j.getAsJsonPrimitive().isString()) return j.getAsString();
            String n = j.getAsString();
            return n.contains(".") || n.contains("e") || n.contains("E") ? (Object) Double.parseDouble(n) : (Object) Long.parseLong(n);
        }
        if (j.isJsonArray()) {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : j.getAsJsonArray()) out.add(fromSeed(e));
            return out;
        }
        JsonObject o = j.getAsJsonObject();
        if (o.size() == 1 && o.has("__timestamp")) return timestamp(o.get("__timestamp"));
        if (o.size() == 1 && o.has("__ref")) return document(o.get("__ref").getAsString());
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) out.put(e.getKey(), fromSeed(e.getValue()));
        return out;
    }

    private static Timestamp timestamp(JsonElement j) {
        if (j.isJsonObject())
            return new Timestamp(j.getAsJsonObject().get("seconds").getAsLong(),
                    j.getAsJsonObject().has("nanos") ? j.getAsJsonObject().get("nanos").getAsInt() : 0);
        Instant i = Instant.parse(j.getAsString());
        return new Timestamp(i.getEpochSecond(), i.getNano());
    }

    // ---- bundles: "<byte length><JSON element>" repeated; elements metadata, namedQuery, documentMetadata, document

    /** Loads a bundle's documents into the store and keeps its named queries; the Task fails on a malformed bundle. */
    public Task<LoadBundleTaskProgress> loadBundle(InputStream bundleData) {
        try {
            byte[] bytes = bundleData.readAllBytes();
            List<JsonObject> elements = new ArrayList<>();
            int pos = 0;
            while (pos < bytes.length) {
                int digits = pos;
                while (digits < bytes.length && bytes[digits] >= '0' && bytes[digits] <= '9') digits++;
                if (digits == pos) throw new IllegalArgumentException("bundle: element length expected at byte " + pos);
                int len = Integer.parseInt(new String(bytes, pos, digits - pos, StandardCharsets.US_ASCII));
                elements.add(JsonParser.parseString(new String(bytes, digits, len, StandardCharsets.UTF_8)).getAsJsonObject());
                pos = digits + len;
                while (pos < bytes.length && Character.isWhitespace(bytes[pos])) pos++;
            }
            synchronized (this) {
                Map<String, Map<String, Object>> loaded = new HashMap<>();
                Map<String, Query> queries = new HashMap<>();
                for (JsonObject el : elements) {
                    if (el.has("namedQuery")) {
                        JsonObject nq = el.getAsJsonObject("namedQuery");
                        queries.put(nq.get("name").getAsString(), bundledQuery(nq.getAsJsonObject("bundledQuery")));
                    } else if (el.has("documentMetadata")) {
                        JsonObject m = el.getAsJsonObject("documentMetadata");
                        if (m.has("exists") && !m.get("exists").getAsBoolean()) loaded.put(docPath(m.get("name").getAsString()), null);
                    } else if (el.has("document")) {
                        JsonObject d = el.getAsJsonObject("document");
                        Map<String, Object> fields = new HashMap<>();
                        if (d.has("fields"))
                            for (Map.Entry<String, JsonElement> f : d.getAsJsonObject("fields").entrySet())
                                fields.put(f.getKey(), fromBundle(f.getValue().getAsJsonObject()));
                        loaded.put(docPath(d.get("name").getAsString()), fields);
                    }
                }
                // Bundled documents replace stored ones unconditionally, with no comparison of
                // read times, unlike the SDK, which keeps a cached document that is newer than the
                // bundled one.
                for (Map.Entry<String, Map<String, Object>> e : loaded.entrySet()) {
                    if (e.getValue() == null) docs.remove(e.getKey());
                    else docs.put(e.getKey(), e.getValue());
                }
                namedQueries.putAll(queries);
            }
            return complete(new LoadBundleTaskProgress(LoadBundleTaskProgress.TaskState.SUCCESS), null);
        } catch (IOException | RuntimeException e) {
            return complete(null, e);
        }
    }

    /** The named query of a loaded bundle, or null when there is none. */
    public synchronized Task<Query> getNamedQuery(String name) { return complete(namedQueries.get(name), null); }

    /** "projects/p/databases/d/documents/a/b" gives "a/b". */
    private static String docPath(String name) {
        int i = name.indexOf("/documents");
        String rest = i < 0 ? name : name.substring(i + "/documents".length());
        return rest.startsWith("/") ? rest.substring(1) : rest;
    }

    private Object fromBundle(JsonObject v) {
        Map.Entry<String, JsonElement> e = v.entrySet().iterator().next();
        JsonElement j = e.getValue();
        switch (e.getKey()) {
            case "nullValue": return null;
            case "booleanValue": return j.getAsBoolean();
            case "integerValue": return Long.parseLong(j.getAsString());
            case "doubleValue": return Double.parseDouble(j.getAsString());
            case "timestampValue": return timestamp(j);
            case "stringValue": return j.getAsString();
            case "referenceValue": return document(docPath(j.getAsString()));
            case "arrayValue": {
                List<Object> out = new ArrayList<>();
                JsonObject a = j.getAsJsonObject();
                if (a.has("values")) for (JsonElement x : a.getAsJsonArray("values")) out.add(fromBundle(x.getAsJsonObject()));
                return out;
            }
            case "mapValue": {
                Map<String, Object> out = new HashMap<>();
                JsonObject m = j.getAsJsonObject();
                if (m.has("fields"))
                    for (Map.Entry<String, JsonElement> f : m.getAsJsonObject("fields").entrySet()) out.put(f.getKey(), fromBundle(f.getValue().getAsJsonObject()));
                return out;
            }
            // Bytes and geo point values, which the SDK reads from bundles, fail here as
            // unsupported types.
            default: throw new IllegalArgumentException("bundle: unsupported value type " + e.getKey());
        }
    }

    private Query bundledQuery(JsonObject bq) {
        String parent = docPath(bq.get("parent").getAsString());
        JsonObject sq = bq.getAsJsonObject("structuredQuery");
        JsonObject from = sq.getAsJsonArray("from").get(0).getAsJsonObject();
        String id = from.get("collectionId").getAsString();
        boolean group = from.has("allDescendants") && from.get("allDescendants").getAsBoolean();
        Query q = group ? collectionGroup(id) : collection(parent.isEmpty() ? id : parent + "/" + id);
        if (sq.has("where")) q = filter(q, sq.getAsJsonObject("where"));
        if (sq.has("orderBy"))
            for (JsonElement o : sq.getAsJsonArray("orderBy")) {
                JsonObject ob = o.getAsJsonObject();
                boolean desc = ob.has("direction") && ob.get("direction").getAsString().startsWith("DESC");
                q = q.orderBy(fieldPath(ob), desc ? Query.Direction.DESCENDING : Query.Direction.ASCENDING);
            }
        if (sq.has("limit")) {
            JsonElement l = sq.get("limit");
            q = q.limit(l.isJsonObject() ? l.getAsJsonObject().get("value").getAsLong() : l.getAsLong());
            q.limitToLast = bq.has("limitType") && bq.get("limitType").getAsString().equals("LAST");
        }
        if (sq.has("startAt")) q.start = cursor(sq.getAsJsonObject("startAt"), true);
        if (sq.has("endAt")) q.end = cursor(sq.getAsJsonObject("endAt"), false);
        return q;
    }

    private Query.Bound cursor(JsonObject c, boolean isStart) {
        JsonArray vals = c.getAsJsonArray("values");
        Object[] values = new Object[vals.size()];
        for (int i = 0; i < values.length; i++) values[i] = fromBundle(vals.get(i).getAsJsonObject());
        boolean before = c.has("before") && c.get("before").getAsBoolean();
        return new Query.Bound(values, null, isStart == before);
    }

    private static String fieldPath(JsonObject o) {
        return o.getAsJsonObject("field").get("fieldPath").getAsString().replace("`", "");
    }

    private Query filter(Query q, JsonObject f) {
        if (f.has("compositeFilter")) {
            JsonObject cf = f.getAsJsonObject("compositeFilter");
            if (!cf.get("op").getAsString().equals("AND")) throw new IllegalArgumentException("bundle: only AND filters are supported");
            for (JsonElement sub : cf.getAsJsonArray("filters")) q = filter(q, sub.getAsJsonObject());
            return q;
        }
        if (f.has("unaryFilter")) {
            JsonObject uf = f.getAsJsonObject("unaryFilter");
            String op = uf.get("op").getAsString();
            Object v = op.endsWith("NAN") ? (Object) Double.NaN : null;
            return q.where(fieldPath(uf), op.startsWith("IS_NOT") ? "!=" : "==", v);
        }
        JsonObject ff = f.getAsJsonObject("fieldFilter");
        String op;
        switch (ff.get("op").getAsString()) {
            case "EQUAL": op = "=="; break;
            case "NOT_EQUAL": op = "!="; break;
            case "LESS_THAN": op = "<"; break;
            case "LESS_THAN_OR_EQUAL": op = "<="; break;
            case "GREATER_THAN": op = ">"; break;
            case "GREATER_THAN_OR_EQUAL": op = ">="; break;
            case "ARRAY_CONTAINS": op = "array-contains"; break;
            case "IN": op = "in"; break;
            case "NOT_IN": op = "not-in"; break;
            case "ARRAY_CONTAINS_ANY": op = "array-contains-any"; break;
            default: throw new IllegalArgumentException("bundle: unsupported filter " + ff.get("op"));
        }
        return q.where(fieldPath(ff), op, fromBundle(ff.getAsJsonObject("value")));
    }
}
