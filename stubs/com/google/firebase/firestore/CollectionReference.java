// Stand-in for Cloud Firestore (not served here): a collection of the in-process document store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class CollectionReference extends Query {

    CollectionReference(String path) {
        super(path);
    }

    /** A reference to a new document with a generated id (nothing is written yet). */
    public DocumentReference document() {
        return new DocumentReference(path, Store.newId());
    }

    public DocumentReference document(String documentPath) {
        // Rejects slashes; the real one takes nested paths like a/b/c.
        if (documentPath == null || documentPath.isEmpty() || documentPath.contains("/")) {
            throw new IllegalArgumentException("Invalid document id: " + documentPath);
        }
        return new DocumentReference(path, documentPath);
    }

    /** Writes the data (a Map or a POJO) to a new document with a generated id. */
    public Task<DocumentReference> add(Object data) {
        DocumentReference ref = document();
        Task<Void> written = ref.set(data);
        if (!written.isSuccessful()) {
            return Tasks.forException(written.getException());
        }
        return Tasks.forResult(ref);
    }
}
