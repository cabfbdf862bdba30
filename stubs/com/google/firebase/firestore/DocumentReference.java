// Stand-in for Cloud Firestore (not served here): a document of the in-process document store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.Map;

public class DocumentReference {
    private final String collection;
    private final String id;

    DocumentReference(String collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** Replaces the document with the data (a Map or a POJO); FieldValue sentinels are applied. */
    public Task<Void> set(Object data) {
        if (data == null) {
            throw new NullPointerException("Provided data must not be null.");
        }
        // Converting the data first makes bad data throw here, as the real client does.
        Values.encode(data, null, null, false);
        try {
            Store.write(collection, id, (current, now) -> Values.asFields(Values.encode(data, null, now, false)));
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /** Updates fields (dotted paths reach into maps); fails if the document does not exist. */
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        if (moreFieldsAndValues.length % 2 != 0) {
            throw new IllegalArgumentException(
                    "Missing value in call to update(). There must be an even number of arguments that alternate"
                            + " between field names and values");
        }
        Object[] pairs = new Object[moreFieldsAndValues.length + 2];
        pairs[0] = field;
        pairs[1] = value;
        System.arraycopy(moreFieldsAndValues, 0, pairs, 2, moreFieldsAndValues.length);
        for (int i = 0; i < pairs.length; i += 2) {
            if (!(pairs[i] instanceof String) || ((String) pairs[i]).isEmpty()) {
                throw new IllegalArgumentException("Invalid field path: " + pairs[i]);
            }
            Values.encode(pairs[i + 1], null, null, false);
        }
        try {
            Store.write(collection, id, (current, now) -> {
                if (current == null) {
                    // The real client gives a FirebaseFirestoreException with code NOT_FOUND; here
                    // only the message tells.
                    throw new FirebaseException("NOT_FOUND: No document to update: " + collection + "/" + id);
                }
                for (int i = 0; i < pairs.length; i += 2) {
                    Values.updatePath(current, (String) pairs[i], pairs[i + 1], now);
                }
                return current;
            });
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> delete() {
        Store.delete(collection, id);
        return Tasks.forResult(null);
    }

    /**
     * Never fails; the real get can fail, for example offline with no cache.
     */
    public Task<DocumentSnapshot> get() {
        Map<String, Object> data = Store.read(collection, id);
        return Tasks.forResult(new DocumentSnapshot(id, data));
    }
}
