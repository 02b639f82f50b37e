// Stand-in for Firebase Firestore (not served here): an in-memory store in this process, see FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Field values as stored: null, Boolean, Long, Double, Timestamp, String, DocumentReference, ArrayList, HashMap.
 * Encoding of written data, Firestore's equality and ordering, and the reflection mapper of toObject.
 */
final class Values {
    static final Object MISSING = new Object();

    private Values() {}

    /** The value at a dotted field path, or MISSING. */
    static Object at(Map<String, Object> data, String field) {
        Object cur = data;
        for (String part : field.split("\\.")) {
            if (!(cur instanceof Map) || !((Map<?, ?>) cur).containsKey(part)) return MISSING;
            cur = ((Map<?, ?>) cur).get(part);
        }
        return cur;
    }

    static Object copy(Object v) {
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) v) out.add(copy(o));
            return out;
        }
        if (v instanceof Map) {
            Map<String, Object> out = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) out.put((String) e.getKey(), copy(e.getValue()));
            return out;
        }
        return v;
    }

    static Object encode(Object v) { return encode(v, null); }

    /** Turns written data into stored values; sentinels apply to old. */
    static Object encode(Object v, Object old) {
        if (v instanceof FieldValue) return ((FieldValue) v).apply(old);
        if (v == null || v instanceof String || v instanceof Boolean || v instanceof Long || v instanceof Double
                || v instanceof Timestamp || v instanceof DocumentReference) return v;
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
        if (v instanceof Float) return ((Float) v).doubleValue();
        if (v instanceof Date) return new Timestamp((Date) v);
        if (v instanceof Enum) return ((Enum<?>) v).name();
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) v) out.add(encode(o));
            return out;
        }
        if (v instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> out = new HashMap<>();
            // Keys of any type are turned into strings here with String.valueOf, where Firestore's
            // mapper throws for maps with non-string keys.
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) out.put(String.valueOf(e.getKey()), encode(e.getValue()));
            return out;
        }
        // Any other object falls to fields. An array such as int[] has no declared fields, so it
        // is stored as an empty map, whereas Firestore's mapper rejects arrays and asks for lists.
        return encode(fields(v), old);
    }

    /** A model object's declared fields (what its getters give) as a map. */
    private static Map<String, Object> fields(Object pojo) {
        // Every declared field that is not static or transient is read directly, private ones
        // included, walking up to Object. Firestore's mapper writes properties found through
        // public getters and public fields, so a private field with no public getter is not
        // written there.
        Map<String, Object> out = new HashMap<>();
        try {
            for (Class<?> c = pojo.getClass(); c != null && c != Object.class; c = c.getSuperclass())
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || out.containsKey(f.getName())) continue;
                    f.setAccessible(true);
                    out.put(f.getName(), f.get(pojo));
                }
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Could not serialize object of class " + pojo.getClass().getName(), e);
        }
        return out;
    }

    /** Firestore's type order: null, boolean, number, timestamp, string, reference, array, map. */
    static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Timestamp) return 3;
        if (v instanceof String) return 4;
        if (v instanceof DocumentReference) return 5;
        if (v instanceof List) return 6;
        return 7;
    }

    static boolean equal(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) return compare(a, b) == 0;
        if (a instanceof List || a instanceof Map) return rank(a) == rank(b) && compare(a, b) == 0;
        return a == null ? b == null : a.equals(b);
    }

    static int compare(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        switch (ra) {
            case 0: return 0;
            case 1: return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                if (a instanceof Long && b instanceof Long) return Long.compare((Long) a, (Long) b);
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3: return ((Timestamp) a).compareTo((Timestamp) b);
            case 4: return compareStrings((String) a, (String) b);
            case 5: return comparePaths(((DocumentReference) a).path, ((DocumentReference) b).path);
            case 6: {
                List<?> la = (List<?>) a, lb = (List<?>) b;
                for (int i = 0; i < la.size() && i < lb.size(); i++) {
                    int c = compare(la.get(i), lb.get(i));
                    if (c != 0) return c;
                }
                return Integer.compare(la.size(), lb.size());
            }
            default: {
                Map<?, ?> ma = (Map<?, ?>) a, mb = (Map<?, ?>) b;
                List<String> ka = new ArrayList<>(new TreeSet<>(keys(ma))), kb = new ArrayList<>(new TreeSet<>(keys(mb)));
                for (int i = 0; i < ka.size() && i < kb.size(); i++) {
                    int c = compareStrings(ka.get(i), kb.get(i));
                    if (c == 0) c = compare(ma.get(ka.get(i)), mb.get(kb.get(i)));
                    if (c != 0) return c;
                }
                return Integer.compare(ka.size(), kb.size());
            }
        }
    }

    private static List<String> keys(Map<?, ?> m) {
        List<String> out = new ArrayList<>();
        for (Object k : m.keySet()) out.add((String) k);
        return out;
    }

    /** By code point, which is the UTF-8 byte order Firestore uses. */
    static int compareStrings(String a, String b) {
        int i = 0, j = 0;
        while (i < a.length() && j < b.length()) {
            int ca = a.codePointAt(i), cb = b.codePointAt(j);
            if (ca != cb) return Integer.compare(ca, cb);
            i += Character.charCount(ca);
            j += Character.charCount(cb);
        }
        return Integer.compare(a.length() - i, b.length() - j);
    }

    static int comparePaths(String a, String b) {
        String[] sa = a.split("/"), sb = b.split("/");
        for (int i = 0; i < sa.length && i < sb.length; i++) {
            int c = compareStrings(sa[i], sb[i]);
            if (c != 0) return c;
        }
        return Integer.compare(sa.length, sb.length);
    }

    // ---- toObject: no-arg constructor, then each key into a public setter or else the declared field of that name

    static <T> T toObject(Map<String, Object> data, Class<T> cls) {
        try {
            Constructor<T> ctor = cls.getDeclaredConstructor();
            ctor.setAccessible(true);
            T obj = ctor.newInstance();
            for (Map.Entry<String, Object> e : data.entrySet()) {
                String key = e.getKey();
                if (key.isEmpty()) continue;
                Method setter = null;
                for (Method m : cls.getMethods())
                    if (m.getParameterCount() == 1 && !Modifier.isStatic(m.getModifiers())
                            && m.getName().equals("set" + Character.toUpperCase(key.charAt(0)) + key.substring(1))) setter = m;
                if (setter != null) {
                    Object v = convert(e.getValue(), setter.getGenericParameterTypes()[0]);
                    if (v != null || !setter.getParameterTypes()[0].isPrimitive()) setter.invoke(obj, v);
                    continue;
                }
                // A declared field with the key's name is set even when it is private and has no
                // setter. Firestore's mapper does not fill a private field that lacks a matching
                // public accessor.
                Field f = field(cls, key);
                if (f == null) continue; // unknown keys are ignored
                f.setAccessible(true);
                Object v = convert(e.getValue(), f.getGenericType());
                if (v != null || !f.getType().isPrimitive()) f.set(obj, v);
            }
            return obj;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object of class " + cls.getName(), e);
        }
    }

    private static Field field(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if (f.getName().equals(name) && !Modifier.isStatic(f.getModifiers())) return f;
        return null;
    }

    private static Type arg(Type t, int i) {
        if (!(t instanceof ParameterizedType)) return Object.class;
        Type a = ((ParameterizedType) t).getActualTypeArguments()[i];
        return a instanceof WildcardType ? ((WildcardType) a).getUpperBounds()[0] : a;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object v, Type type) {
        Class<?> c = type instanceof Class ? (Class<?>) type
                : type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : Object.class;
        if (v == null) return null;
        if (c == Object.class) return copy(v);
        // A long outside the int range wraps silently here, so 2147483648 becomes -2147483648,
        // where Firestore's mapper throws for a value out of the 32-bit range.
        if (c == int.class || c == Integer.class) return number(v, c).intValue();
        if (c == long.class || c == Long.class) return number(v, c).longValue();
        if (c == double.class || c == Double.class) return number(v, c).doubleValue();
        if (c == float.class || c == Float.class) return number(v, c).floatValue();
        if (c == Date.class && v instanceof Timestamp) return ((Timestamp) v).toDate();
        if (c == Timestamp.class && v instanceof Date) return new Timestamp((Date) v);
        if (c.isAssignableFrom(ArrayList.class) && v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) v) out.add(convert(o, arg(type, 0)));
            return out;
        }
        if (c.isAssignableFrom(HashMap.class) && v instanceof Map) {
            Map<String, Object> out = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) out.put((String) e.getKey(), convert(e.getValue(), arg(type, 1)));
            return out;
        }
        if (c.isEnum() && v instanceof String) return Enum.valueOf((Class<Enum>) c, (String) v);
        if (c.isInstance(v) || (c == boolean.class && v instanceof Boolean)) return v;
        if (v instanceof Map && !c.isPrimitive() && !c.getName().startsWith("java.")) return toObject((Map<String, Object>) v, c);
        throw new RuntimeException("Failed to convert value of type " + v.getClass().getName() + " to " + c.getSimpleName());
    }

    private static Number number(Object v, Class<?> c) {
        if (v instanceof Number) return (Number) v;
        throw new RuntimeException("Failed to convert value of type " + v.getClass().getName() + " to " + c.getSimpleName());
    }
}
