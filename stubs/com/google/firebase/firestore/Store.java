// Stand-in for Cloud Firestore (not served here): the in-process data of the document store.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** One store per process: collection path -> document id -> fields. All access is synchronized. */
final class Store {
    /**
     * Held only in memory and lost when the process ends; real Firestore also keeps an on-disk
     * cache and a server copy.
     */
    private static final Map<String, Map<String, Map<String, Object>>> COLLECTIONS = new HashMap<>();
    private static final String ID_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final Random RANDOM = new Random();
    private static long lastServerMicros;

    private Store() {
    }

    interface Change {
        /** Gets a copy of the current fields (null if missing) and the write time; returns the new fields. */
        Map<String, Object> apply(Map<String, Object> current, Timestamp now) throws Exception;
    }

    static String newId() {
        StringBuilder sb = new StringBuilder(20);
        synchronized (RANDOM) {
            for (int i = 0; i < 20; i++) {
                sb.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
            }
        }
        return sb.toString();
    }

    /** Server time with microsecond precision, strictly increasing so that writes keep their order. */
    private static Timestamp serverNow() {
        // Uses the device clock; real Firestore fills server timestamps from the server's clock.
        long micros = System.currentTimeMillis() * 1000L;
        if (micros <= lastServerMicros) {
            micros = lastServerMicros + 1;
        }
        lastServerMicros = micros;
        return new Timestamp(micros / 1_000_000L, (int) (micros % 1_000_000L) * 1000);
    }

    static synchronized void write(String collection, String id, Change change) throws Exception {
        Map<String, Map<String, Object>> docs = COLLECTIONS.computeIfAbsent(collection, k -> new LinkedHashMap<>());
        Map<String, Object> current = docs.get(id);
        @SuppressWarnings("unchecked")
        Map<String, Object> copy = current == null ? null : (Map<String, Object>) Values.copy(current);
        Map<String, Object> next = change.apply(copy, serverNow());
        docs.put(id, next);
    }

    static synchronized boolean delete(String collection, String id) {
        Map<String, Map<String, Object>> docs = COLLECTIONS.get(collection);
        return docs != null && docs.remove(id) != null;
    }

    /** A copy of the document's fields, or null if it does not exist. */
    @SuppressWarnings("unchecked")
    static synchronized Map<String, Object> read(String collection, String id) {
        Map<String, Map<String, Object>> docs = COLLECTIONS.get(collection);
        Map<String, Object> data = docs == null ? null : docs.get(id);
        return data == null ? null : (Map<String, Object>) Values.copy(data);
    }

    /** Copies of all documents of a collection as (id, fields) snapshots. */
    @SuppressWarnings("unchecked")
    static synchronized List<QueryDocumentSnapshot> readAll(String collection) {
        List<QueryDocumentSnapshot> out = new ArrayList<>();
        Map<String, Map<String, Object>> docs = COLLECTIONS.get(collection);
        if (docs != null) {
            for (Map.Entry<String, Map<String, Object>> e : docs.entrySet()) {
                out.add(new QueryDocumentSnapshot(e.getKey(), (Map<String, Object>) Values.copy(e.getValue())));
            }
        }
        return out;
    }

    static synchronized void clear() {
        COLLECTIONS.clear();
    }
}
