// Stand-in for Cloud Firestore (not served here): converting, copying and ordering stored values.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Stored values are null, Boolean, Long, Double, String, Timestamp, List and Map (String keys)
 * of these, as in Firestore.
 */
final class Values {
    static final Object MISSING = new Object();

    private Values() {
    }

    /**
     * Converts written data to stored values: ints to Long, floats to Double, Date to Timestamp,
     * POJOs to maps; a FieldValue is applied to {@code current} at time {@code now}.
     */
    static Object encode(Object value, Object current, Timestamp now, boolean inArray) {
        if (value instanceof FieldValue) {
            if (inArray) {
                throw new IllegalArgumentException("FieldValue sentinels are not supported inside arrays");
            }
            return apply((FieldValue) value, current, now);
        }
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Long
                || value instanceof Double || value instanceof Timestamp) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Date) {
            return new Timestamp((Date) value);
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new IllegalArgumentException("Maps with non-string keys are not supported");
                }
                out.put((String) e.getKey(), encode(e.getValue(), null, now, false));
            }
            return out;
        }
        if (value instanceof Collection) {
            List<Object> out = new ArrayList<>();
            for (Object element : (Collection<?>) value) {
                out.add(encode(element, null, now, true));
            }
            return out;
        }
        if (value.getClass().isArray()) {
            throw new IllegalArgumentException("Arrays are not supported; use Lists instead");
        }
        if (value instanceof Character || value instanceof Number || value instanceof CharSequence) {
            throw new IllegalArgumentException("Unsupported type: " + value.getClass().getName());
        }
        return encode(Mapper.toMap(value), null, now, false);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asFields(Object encoded) {
        if (!(encoded instanceof Map)) {
            throw new IllegalArgumentException("Document data must be a Map or a POJO");
        }
        return (Map<String, Object>) encoded;
    }

    private static Object apply(FieldValue fieldValue, Object current, Timestamp now) {
        switch (fieldValue.kind) {
            case SERVER_TIMESTAMP:
                return now;
            case INCREMENT:
                if (current instanceof Double) {
                    return (Double) current + fieldValue.increment;
                }
                if (current instanceof Long) {
                    return (Long) current + fieldValue.increment;
                }
                return fieldValue.increment;
            case ARRAY_UNION: {
                List<Object> list = current instanceof List ? new ArrayList<>((List<?>) current) : new ArrayList<>();
                for (Object element : fieldValue.elements) {
                    Object stored = encode(element, null, now, true);
                    if (!list.contains(stored)) {
                        list.add(stored);
                    }
                }
                return list;
            }
            case ARRAY_REMOVE: {
                List<Object> list = current instanceof List ? new ArrayList<>((List<?>) current) : new ArrayList<>();
                for (Object element : fieldValue.elements) {
                    Object stored = encode(element, null, now, true);
                    list.removeIf(item -> Objects.equals(item, stored));
                }
                return list;
            }
            default:
                throw new IllegalStateException(String.valueOf(fieldValue.kind));
        }
    }

    /** Sets a dotted field path in the fields, making maps on the way, applying sentinels. */
    @SuppressWarnings("unchecked")
    static void updatePath(Map<String, Object> fields, String path, Object value, Timestamp now) {
        String[] parts = path.split("\\.", -1);
        Map<String, Object> map = fields;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = map.get(parts[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                map.put(parts[i], next);
            }
            map = (Map<String, Object>) next;
        }
        String last = parts[parts.length - 1];
        map.put(last, encode(value, map.get(last), now, false));
    }

    /** The value at a dotted field path, or MISSING. */
    static Object getPath(Map<String, Object> fields, String path) {
        Object value = fields;
        for (String part : path.split("\\.", -1)) {
            if (!(value instanceof Map) || !((Map<?, ?>) value).containsKey(part)) {
                return MISSING;
            }
            value = ((Map<?, ?>) value).get(part);
        }
        return value;
    }

    /** A deep copy, so that callers may change lists and maps they get. */
    static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.put((String) e.getKey(), copy(e.getValue()));
            }
            return out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object element : (List<?>) value) {
                out.add(copy(element));
            }
            return out;
        }
        return value;
    }

    /** Firestore's order of values: null, booleans, numbers, timestamps, strings, arrays, maps. */
    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0) {
            return rank;
        }
        if (a == null) {
            return 0;
        }
        if (a instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        if (a instanceof Number) {
            if (a instanceof Long && b instanceof Long) {
                return Long.compare((Long) a, (Long) b);
            }
            // Unlike Firestore, which orders NaN before every other number, Double.compare puts
            // NaN after all numbers, and a Long meeting a Double is compared as doubles.
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Timestamp) {
            return ((Timestamp) a).compareTo((Timestamp) b);
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        if (a instanceof List) {
            List<Object> la = (List<Object>) a;
            List<Object> lb = (List<Object>) b;
            for (int i = 0; i < Math.min(la.size(), lb.size()); i++) {
                int c = compare(la.get(i), lb.get(i));
                if (c != 0) {
                    return c;
                }
            }
            return Integer.compare(la.size(), lb.size());
        }
        // Only maps reach this line, and they are ordered by their String.valueOf text, whereas
        // Firestore compares maps key by key in sorted key order, then value by value.
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    private static int rank(Object v) {
        if (v == null) {
            return 0;
        }
        if (v instanceof Boolean) {
            return 1;
        }
        if (v instanceof Number) {
            return 2;
        }
        if (v instanceof Timestamp) {
            return 3;
        }
        if (v instanceof String) {
            return 4;
        }
        if (v instanceof List) {
            return 5;
        }
        return 6;
    }
}
