// Stand-in for Cloud Firestore (not served here): queries over the in-process document store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Only ordering, startAfter and limit exist here; the real Query also offers where filters,
 * startAt, endAt, limitToLast and snapshot listeners.
 */
public class Query {
    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    final String path;
    private final List<String> orderFields;
    private final List<Direction> orderDirections;
    private final DocumentSnapshot startAfter;
    private final long limit;

    Query(String path) {
        this(path, Collections.emptyList(), Collections.emptyList(), null, -1);
    }

    private Query(String path, List<String> orderFields, List<Direction> orderDirections,
                  DocumentSnapshot startAfter, long limit) {
        this.path = path;
        this.orderFields = orderFields;
        this.orderDirections = orderDirections;
        this.startAfter = startAfter;
        this.limit = limit;
    }

    /** Orders by the field; as in Firestore, documents without the field are left out. */
    public Query orderBy(String field, Direction direction) {
        if (field == null || field.isEmpty()) {
            throw new IllegalArgumentException("Invalid field path: " + field);
        }
        if (direction == null) {
            throw new NullPointerException("Provided direction must not be null.");
        }
        if (startAfter != null) {
            throw new IllegalArgumentException("Invalid query. You must not call startAfter() before calling orderBy().");
        }
        List<String> fields = new ArrayList<>(orderFields);
        fields.add(field);
        List<Direction> directions = new ArrayList<>(orderDirections);
        directions.add(direction);
        return new Query(path, fields, directions, startAfter, limit);
    }

    public Query limit(long limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Invalid Query. Query limit (" + limit + ") is invalid. Limit must be positive.");
        }
        return new Query(path, orderFields, orderDirections, startAfter, limit);
    }

    /** Starts the results just after this document in the query's order. */
    public Query startAfter(DocumentSnapshot snapshot) {
        if (snapshot == null || !snapshot.exists()) {
            throw new IllegalArgumentException("Can't use a DocumentSnapshot that doesn't exist for startAfter().");
        }
        for (String field : orderFields) {
            if (Values.getPath(snapshot.data(), field) == Values.MISSING) {
                throw new IllegalArgumentException("Invalid query. You are trying to start or end a query using a"
                        + " document for which the field '" + field + "' (used as the orderBy) does not exist.");
            }
        }
        return new Query(path, orderFields, orderDirections, snapshot, limit);
    }

    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> docs = new ArrayList<>();
        for (QueryDocumentSnapshot doc : Store.readAll(path)) {
            boolean hasAll = true;
            for (String field : orderFields) {
                hasAll &= Values.getPath(doc.data(), field) != Values.MISSING;
            }
            if (hasAll) {
                docs.add(doc);
            }
        }
        Comparator<DocumentSnapshot> order = this::compare;
        docs.sort(order);
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (QueryDocumentSnapshot doc : docs) {
            if (startAfter != null && compare(doc, startAfter) <= 0) {
                continue;
            }
            if (limit >= 0 && result.size() >= limit) {
                break;
            }
            result.add(doc);
        }
        // The returned task is already complete and reflects only this process's store; the real
        // get() completes later, once the server or cache answers.
        return Tasks.forResult(new QuerySnapshot(result));
    }

    /** The query's order: each orderBy field, then the document id in the last direction given. */
    private int compare(DocumentSnapshot a, DocumentSnapshot b) {
        for (int i = 0; i < orderFields.size(); i++) {
            int c = Values.compare(Values.getPath(a.data(), orderFields.get(i)),
                    Values.getPath(b.data(), orderFields.get(i)));
            if (c != 0) {
                return orderDirections.get(i) == Direction.DESCENDING ? -c : c;
            }
        }
        int c = a.getId().compareTo(b.getId());
        boolean descending = !orderDirections.isEmpty()
                && orderDirections.get(orderDirections.size() - 1) == Direction.DESCENDING;
        return descending ? -c : c;
    }
}
